/*
 * Base for models holding a controller and a root URL. The no-argument constructor derives that
 * URL from where this class file was loaded, trimming jar paths. The other constructor takes both
 * values directly, and attachControll can replace the controller later.
 */
package AbstractModel;

import interfaces.Controllable;
import interfaces.Modelable;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class AbstractModel_2 implements Modelable {
	
	public static final String ID = "$Id: AbstractModel.java 187 2007-01-12 17:17:00Z jdoe $";
	public static final String HEAD_URL = "$HeadURL: file:///J:/SVN_Repository/ProjectRepo/trunk/NBP/SKM/src/de/example/SKM/lib/AbstractModel/AbstractModel/AbstractModel.java $";
	public static final String REVISION = "$Rev: 187 $";
	
	public static boolean _DEBUG_=false;
	protected Controllable my_controll=null;
	protected URL stammpfad=null;

	public AbstractModel_2() throws RuntimeException,MalformedURLException {
		super();
		// A null result means the class file cannot be located, so construction fails.
		URL x = AbstractModel_2.class.getResource("AbstractModel_2.class");
		if (x!=null){
			stammpfad=x;
			if (_DEBUG_)
				System.out.println(stammpfad);
			
			// when loaded from the jar, cut the path down to the directory above "bin"
			if(stammpfad.getPath().indexOf("/bin/de/example/SKM/lib/AbstractModel.jar!/AbstractModel/AbstractModel_2.class")>0)
			{
				// Keeps the path before the bin segment and drops its first five characters; other
				// locations keep the full class-file URL.
				stammpfad = new URL(stammpfad.getProtocol(),stammpfad.getHost(),stammpfad.getPort(), stammpfad.getPath().substring(5, stammpfad.getPath().indexOf("/bin/de/example/SKM/lib/AbstractModel.jar!/AbstractModel/AbstractModel_2.class")));
			}
			if (_DEBUG_) {
				System.out.println(stammpfad);
				System.out.println(stammpfad.getPath());
			}
		}
		else {
			stammpfad=null;
			throw new RuntimeException("\"can not find root directory");
		}
	}

	public AbstractModel_2(Controllable c,URL stammpfad) {
		super();
		this.my_controll=c;
		this.stammpfad=stammpfad;
	}
	public void attachControll(Controllable c){
		my_controll=c;
	}
	public String getStammpfad(){
		// Throws NullPointerException when the root URL was passed as null.
		return stammpfad.getPath();
	}
}
