import java.applet.Applet;
import java.awt.Frame;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

public class KmgInterpreterApplet extends Applet {
    public static final String RCS_ID = "@(#)$Header: ... $";
    static final String LOG_FILE_SUFFIX = "~log.jxn"; //sollte immer mit mit ".jxn" enden

    KmgFormelInterpreter fi;
    static String jxnPath = "";

    static ClassLoader classLoader = null; //bei Application, nicht bei Applet


    /**
     * When set, it is returned in place of the file "loadText.jxn".
     */
    static String loadString;


    /**
     * Startet den Interpreter als Application.
     *
     * @param args jxn-Filename und optional jxn-Filepath.
     */
    public static void main(String[] args) {
        if (args.length == 0) {
            System.err.println("Usage: java KmgInterpreterApplet jxn-Filename");
            return;
        }

        String jxnFilename = args[0];
        String logFilename = jxnFilename + "~log";

        // For example, "calc.jxn" gives "calc~log.jxn", and "calc.txt" gives "calc.txt~log".
        if (jxnFilename.endsWith(".jxn"))
            logFilename = jxnFilename.substring(0, jxnFilename.length() - 4) + LOG_FILE_SUFFIX;

        if (args.length > 1) { //2. Programmparameter: jxn-Filepath
            jxnPath = args[1];
            if (jxnPath.endsWith("\""))
                jxnPath = jxnPath.substring(0, jxnPath.length() - 1);

            // jxnPath always ends with the separator, because getReader puts it directly in front
            // of the name after "JXN:".
            if (!jxnPath.endsWith(java.io.File.separator))
                jxnPath = jxnPath + java.io.File.separator;
        }

        Frame frame = new Frame("JXN: " + jxnFilename);
        KmgInterpreterApplet applet = new KmgInterpreterApplet();
        frame.setIconImages(KmgFormelInterpreter.getIconImageList());
        applet.openFiles(logFilename, jxnFilename);
        frame.add(applet);
        frame.addWindowListener(new KmgWindowAdapter());
        frame.pack();
        frame.setVisible(true);
    } //main()


    /**
     * Setzt das Logfile (nur bei Application) und lädt das jxn-File.
     *
     * @param logFilename   Name des Logfiles.
     * @param jxnFilename Name des jxn-Files.
     *
     * @return true, wenn ein jxn-File angegeben wurde.
     */
    boolean openFiles(String logFilename, String jxnFilename) {
        // The log file is set only when run as an application.
        if (!isApplet()) {
            if (logFilename != null)
                fi.setLogfile(logFilename);
        }
        if (jxnFilename != null) {
            fi.process("#" + jxnFilename, -1);
        } //load initial file

        return (jxnFilename != null);
    } //openFiles()

    public KmgInterpreterApplet() { //applet und application
        initClassLoader();
        fi = new KmgFormelInterpreter(this);
    } //Konstruktor

    public KmgInterpreterApplet(boolean runOnServer) {
        initClassLoader();
        fi = new KmgFormelInterpreter(runOnServer);
    } //Konstruktor

    /**
     * Behält den ClassLoader nur bei Java Web Start oder Applet, sonst wird er null.
     */
    static void initClassLoader() {
        // classLoader stays set only under Web Start or in an applet; isApplet and getReader
        // depend on this.
        classLoader = KmgInterpreterApplet.class.getClassLoader();
        String className = classLoader.getClass().getName();

        if (className.startsWith("com.sun.jnlp"))
            return; // java webstart application

        // Any loader whose class name contains "applet", in any case, counts as an applet.
        if (className.toLowerCase().indexOf("applet") >= 0)
            return; // applet
        // übliches KmgInterpreterApplet main-Programm
        classLoader = null;
    }  //initClassLoader()

    public void start() {
        String jxnFilename = getParameter("jxnFile");

        if (jxnFilename != null) {
            fi.process("#" + jxnFilename, -1);
        } //load initial file
    } //start()


    /**
     * Also true under Web Start, not only for applets.
     */
    static boolean isApplet() {
        return (classLoader != null);
    } //isApplet()


    /**
     * Liefert einen Reader für das angegebene File bzw. die Ressource.
     *
     * @param filename Name des Files.
     *
     * @return Reader für das File.
     *
     * @throws IOException wenn das File nicht geöffnet werden kann.
     */
    public static Reader getReader(String filename) throws IOException {
        //wenn call-back aus laufendem "loadText" stammt
        if ((filename.equalsIgnoreCase("loadText.jxn")) && (loadString != null))
            return (new StringReader(loadString));

        //wenn Filename mit besonderem Key "JXN:" beginnt wird jxnPath davorgesetzt
        if (filename.startsWith("JXN:"))
            filename = jxnPath + filename.substring(4);

        // An application reads from the file system; otherwise the file is read as a resource
        // through classLoader.
        if (!isApplet())
            return (new FileReader(filename));
        //dann getRessource
        String resourceName = filename.replace("\\", "/"); // Ressourcen-Namen verwenden '/'
        // Backslashes become '/'. The bare name after the last '/' is tried first, then the full
        // name. For example, "sub\a.jxn" tries "a.jxn", then "sub/a.jxn".
        int pos = resourceName.lastIndexOf('/') + 1;
        InputStream is = classLoader.getResourceAsStream(resourceName.substring(pos));

        if (is == null)
            is = classLoader.getResourceAsStream(resourceName);

        if (is == null)
            KmgFormelInterpreter.errorExit("getReader: " + resourceName + " not found");

        return new InputStreamReader(is);
    } //getReader()


} // KmgInterpreterApplet
