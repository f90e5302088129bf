package view.SwingView;

import interfaces.container.LockDaysProfile;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * The table model that holds lock days profiles entries for the JTable in the Lock Days Profiles Window.<br>
 * The table model is filled via a reference to a list of LockDaysProfile objects.
 */
public class LockDayProfiles_TableModel extends TimeProfiles_TableModel
{
  public static final String ID = "$Id: LockDayProfiles_TableModel.java 178 2006-10-31 17:27:36Z jdoe $";
  public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/AcmeSuite/trunk/NBP/SKM/src/de/acme/SKM/SKM/view/SwingView/LockDayProfiles_TableModel.java $";
  public static final String REVISION = "$Rev: 178 $";

  public LockDayProfiles_TableModel(LockDaysWindow parent, ArrayList lockday_profiles_list)
  {
    super(lockday_profiles_list);
   //{{{require
    assert parent != null;
   //}}}
    this.parent = parent;
  }//ctor

  /**
   * Every editable column is treated as the name; the value is normalised to single spaces, and
   * the name changes only if the parent's rename returns true.
   */
  public void setValueAt(Object value, int row, int col)
  {
    StringTokenizer st = new StringTokenizer((String)value, " ");
    String ret_str = "";
    if (st.hasMoreElements()) ret_str += st.nextToken();
    while (st.hasMoreElements()) ret_str += " " + st.nextToken();

    LockDaysProfile ldp = (LockDaysProfile)timeprofiles_list.get(row);
    if (ldp.get_name().compareTo(ret_str) != 0)
    {
      if (parent.rename_lockdays_profile(((LockDaysProfile)timeprofiles_list.get(row)).get_id(), ret_str)) ldp.set_name(ret_str);
    }//if
  }//setValueAt

  private LockDaysWindow parent;
}//class LockDayProfiles_TableModel
