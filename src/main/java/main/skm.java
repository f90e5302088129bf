/*
 * Starts the application. It prints the installed Swing look-and-feels, reads SKM.properties from
 * the working directory to choose a locale and shows a centered splash dialog. It then extends the
 * system class path with a list of jars and builds the model, view and controller purely by
 * reflection. The controller is constructed from the model, the view and the two version strings,
 * then handed back to model and view through attachControll before start is invoked. The splash is
 * disposed whether or not this chain succeeds.
 */
package main;

import javax.swing.JDialog;

/**
 * Main class.
 */
public class skm
{
    public static final String ID
            = "$Id: skm.java 288 2013-07-30 13:03:07Z jdoe $";
    public static final String HEAD_URL
            = "$HeadURL: file:///mnt/datadisk/home2/jdoe/T4-2/jdoe/SVN_Repository/SVN_1_4/SKM/trunk/NBP/SKM/src/de/example/SKM/SKM/main/skm.java $";
    public static final String REVISION
            = "$Rev: 288 $";

    /**
     * VERSION and APPLICATION_REVISION reach the controller only as its third and fourth
     * constructor arguments in main.
     */
    public static final String VERSION = "4.1";
    public static final String APPLICATION_REVISION = "290";
    
    public static void main(String[] args)
    {
        // Local switch; when set to true, each command-line argument is echoed on its own line
        // before startup.
        boolean _DEBUG_ = false;
        
        if(_DEBUG_)
        {
            if(args != null)
            {
                for(int i = 0; i < args.length; i++)
                {
                    System.out.println(args[i]);
                }
            }
        }
        
        try
        {
            // This is diagnostic output only: it lists every installed look-and-feel and then the
            // active one. Any exception here is printed and startup continues.
            System.out.println("********* look & feel *******************");
            javax.swing.UIManager.LookAndFeelInfo[] laf = javax.swing.UIManager.getInstalledLookAndFeels();
            for(int i = 0; i < laf.length; i++)
            {
                System.out.println(laf[i]);
            }
            System.out.println("********* look & feel *******************");
            System.out.println(javax.swing.UIManager.getLookAndFeel().getClass().getName());
            System.out.println("********* look & feel *******************");

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        java.util.Properties props = new java.util.Properties();
        try
        {
            // A missing or unreadable SKM.properties is only reported; props then stays empty and
            // the language falls back to the defaults below.
            props.load(new java.io.FileInputStream("SKM.properties"));
        }
        catch(java.io.FileNotFoundException ex)
        {
            ex.printStackTrace();
        }
        catch(java.io.IOException ex)
        {
            ex.printStackTrace();
        }
        
        // The language is resolved in this order: the language property, then the JVM's
        // user.language, then de.
        String language = props.getProperty("language", System.getProperty("user.language", "de"));
        // The country is the upper-cased language code, so language en gives locale en_EN and de
        // gives de_DE.
        java.util.Locale locale = new java.util.Locale(language, language.toUpperCase());

        System.out.println("in SKM.java: " + locale);

        // The default locale and the user.language and user.country properties are set before any
        // window or reflected class is created, so later calls to Locale.getDefault see this
        // locale.
        java.util.Locale.setDefault(locale);
        System.setProperty("user.language", locale.getLanguage());
        System.setProperty("user.country", locale.getCountry());

        System.out.println("in SKM.java: " + locale);

        JDialog splash = new SplashUp(locale);
        java.awt.Dimension dim_Screen = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        java.awt.Dimension dim_Frame = splash.getSize();
        // Centers the splash: on a 1920x1080 screen, a 400x300 dialog is placed at (760, 390).
        splash.setLocation(dim_Screen.width / 2 - dim_Frame.width / 2,
                dim_Screen.height / 2 - dim_Frame.height / 2);
        splash.setVisible(true);
        
        
        try
        {
            // Entries are joined with ; here and split again on ; inside init_classloader,
            // independent of the platform's path separator.
            String sep = ";";
            
            // The working directory comes first, followed by jars given relative to it. They must
            // be added before the Class.forName calls below can find the model, view and
            // controller classes.
            init_classloader(System.getProperty("user.dir")
                    + sep + "lib/hsqldb.jar"
                    + sep + "lib/jfreereport-0.8.7-6/jfreereport-0.8.7-6.jar"
                    + sep + "lib/jfreereport-0.8.7-6/jfreereport-output-pageable-pdf-0.8.7-6.jar"
                    + sep + "lib/jfreereport-0.8.7-6/lib/jcommon-xml-1.0.5.jar"
                    + sep + "bin/de/seccor/SKM/lib/interfaces.jar"
                    + sep + "bin/de/seccor/SKM/lib/bririMex.jar"
                    + sep + "bin/de/seccor/SKM/lib/norneVo.jar"
                    + sep + "bin/de/seccor/SKM/lib/ralmeNia.jar"
                    + sep + "bin/de/seccor/SKM/lib/seldaTo.jar"
                    + sep + "bin/de/seccor/SKM/lib/welveLix.jar"
                    + sep + "bin/de/seccor/SKM/lib/selsaTia.jar"
                    + sep + "bin/de/seccor/SKM/lib/valtaVan.jar"
                    + sep + "bin/de/seccor/SKM/lib/telraNex.jar"
                    + sep + "bin/de/seccor/SKM/lib/zenroVex.jar"
                    + sep + "bin/de/seccor/SKM/lib/AbstractModel.jar"
                    + sep + "bin/de/seccor/SKM/lib/AbstractView.jar"
                    + sep + "bin/de/seccor/SKM/lib/AbstractControl.jar"
                    + sep + "bin/de/seccor/SKM/lib/exceptions.jar"
                    + sep + "bin/de/seccor/SKM/lib/rs232.jar"
                    , sep);

            // Model and view are created through their no-argument constructors; their concrete
            // classes are chosen only by these name strings.
            Class model_class = Class.forName("zenroVex.HSQLDB_Local_Model_1_8");
            Object model = model_class.newInstance();

            Class view_class = Class.forName("view.SwingView.SwingView");
            Object view = view_class.newInstance();

            Class control_class = Class.forName("controll.Controll_1_8");

            // The controller constructor is looked up by exact parameter types (model interface,
            // view interface, String, String), so its signature must match this array.
            Class[] parameterTypes = new Class[4];
            parameterTypes[0] = Class.forName("interfaces.Modelable_1_8");
            
            parameterTypes[1] = Class.forName("interfaces.Viewable");
            parameterTypes[2] = parameterTypes[3] = String.class;
            java.lang.reflect.Constructor control_constructor = control_class.getConstructor(parameterTypes);

            Object[] initargs = new Object[4];
            initargs[0] = model;
            initargs[1] = view;
            initargs[2] = VERSION;
            initargs[3] = APPLICATION_REVISION;
            
            Object control = control_constructor.newInstance(initargs);

            // Model and view both receive the same controller object through a public
            // attachControll(Controllable) method. This happens after the controller exists and
            // before start runs.
            parameterTypes = new Class[1];
            parameterTypes[0] = Class.forName("interfaces.Controllable");
            initargs = new Object[1];
            initargs[0] = control;

            java.lang.reflect.Method attachControl = model_class.getMethod("attachControll", parameterTypes);
            attachControl.invoke(model, initargs);

            attachControl = view_class.getMethod("attachControll", parameterTypes);
            attachControl.invoke(view, initargs);

            // start is a public no-argument method of the controller; once it returns, the splash
            // is hidden and disposed.
            java.lang.reflect.Method start = control_class.getMethod("start");
            start.invoke(control);

            splash.setVisible(false);
            splash.dispose();
        }
        catch(Exception e)
        {
            // Any failure in class loading, construction or invocation is printed and the splash
            // is closed; main then returns without further recovery.
            e.printStackTrace();
            splash.setVisible(false);
            splash.dispose();
        }
    }
    
    /**
     * Appends each sep-separated entry to the running system class loader by calling
     * URLClassLoader.addURL reflectively, and mirrors it in the java.class.path property.
     */
    private static void init_classloader(String classpathToAdd, String sep)
            throws Exception
    {
        // Since Java 9 the system class loader is no URLClassLoader; the class path given at
        // start already holds these classes.
        if (!(ClassLoader.getSystemClassLoader() instanceof java.net.URLClassLoader))
            return;
        Class[] parameters = new Class[] {java.net.URL.class};
        java.net.URLClassLoader sysloader = (java.net.URLClassLoader) ClassLoader.getSystemClassLoader();
        Class sysclass = java.net.URLClassLoader.class;
        // addURL is protected, so setAccessible(true) is needed before it can be invoked on the
        // system loader.
        java.lang.reflect.Method method = sysclass.getDeclaredMethod("addURL", parameters);
        method.setAccessible(true);

        java.util.StringTokenizer st = new java.util.StringTokenizer(classpathToAdd, sep);
        // sep is reused: the tokens were split on the caller's separator, but each one is appended
        // to java.class.path with the platform's path.separator.
        sep = System.getProperty("path.separator");
        while (st.hasMoreTokens())
        {
            String path_to_add = st.nextToken();
            System.setProperty("java.class.path", System.getProperty("java.class.path") + sep + path_to_add);
            // Each entry becomes a file URL, resolved against the working directory when relative.
            // Empty entries never occur, because StringTokenizer skips adjacent separators.
            method.invoke(sysloader, new java.io.File(path_to_add).toURL());

        }
    }
}
