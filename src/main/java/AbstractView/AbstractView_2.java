/*
 * Abstract base for views that stores one controller, set through attachControll and read by
 * subclasses through a protected field, and exposes revision keyword strings as constants.
 */
package AbstractView;

import interfaces.Controllable;
import interfaces.Viewable;

public abstract class AbstractView_2 implements Viewable{
    
   public static final String ID = "$Id: AbstractView.java 178 2006-10-31 17:27:36Z devuser $";
   
   public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ExampleCorp/trunk/NBP/SKM/src/com/examplecorp/SKM/lib/AbstractView/AbstractView/AbstractView.java $";
   
   /** $Rev: 178 $ */
   public static final String REVISION = "$Rev: 178 $";
   
   /**
    * Null until attachControll is called, so subclasses must not use it before a controller is
    * attached.
    */
   protected Controllable my_controll;
   
   public void attachControll(Controllable controllable)
   {
      // A later call replaces the earlier controller, and passing null clears it.
      my_controll = controllable;
   }
   
}
