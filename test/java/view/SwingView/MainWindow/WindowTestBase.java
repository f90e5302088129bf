package view.SwingView.MainWindow;

import static view.SwingView.MainWindow.ProgramDriver.*;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * Gemeinsames der Fenstertests: startet das Programm einmal je Testklasse (jede läuft in ihrer
 * eigenen JVM) und schließt den Schließplan nach jedem Test.
 */
public abstract class WindowTestBase
{
    @BeforeClass
    public static void start_program() throws Exception
    {
        start();
    }

    @After
    public void close() throws Exception
    {
        // Closed after every test, so the next test's @Before can create a fresh mandant.
        control.close_mandant();
    }
}
