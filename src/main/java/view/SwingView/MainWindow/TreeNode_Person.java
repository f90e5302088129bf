/*
 * Tree node for one person, labelled with get_name and get_vorname joined by a comma, and given
 * exactly one child: a medium node built from the person's medium and its deactivation flag.
 */
package view.SwingView.MainWindow;

import interfaces.I_Person;
import interfaces.container.Person;

import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNode_Person extends DefaultMutableTreeNode
{
    public static final String ID      = "$Id: TreeNode_Person.java 283 2013-01-16 16:35:33Z devuser $";
    public static final String HEAD_URL = "$HeadURL: file:///home/devuser/shared/T4-2/devuser/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/vendor/SKM/SKM/view/SwingView/MainWindow/TreeNode_Person.java $";
    public static final String REVISION = "$Rev: 283 $";
    
    private I_Person person;
    
    public TreeNode_Person(I_Person p, Locale locale)
    {
        person = (I_Person)p.clone();
        // The child is built from p rather than from the clone; TreeNode_Medium clones the medium
        // itself.
        add(new TreeNode_Medium(p.get_medium(), p.medium_is_deactivated(), locale));
    }
    
    public I_Person getPerson()
    {
        // Wraps the clone in a new Person on each call, so the stored object is not handed out.
        return new Person(person);
    }
    
    @Override
    public String toString()
    {
        return person.get_name() + ", " + person.get_vorname();
    }
}
