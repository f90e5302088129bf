/*
 * Tests that the end command offers to save, writes the chosen file, closes the plan and disposes
 * the window before the program exits. A SecurityManager turns System.exit into ExitCalled so the
 * test survives the exit and can check the outcome.
 */
package view.SwingView.MainWindow;

import static org.junit.Assert.*;
import static view.SwingView.MainWindow.ProgramDriver.*;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;

import javax.swing.JOptionPane;

import org.junit.Test;

/**
 * Programm beenden: bietet an, Änderungen zu speichern, schließt den Schließplan und beendet das Programm.
 */
public class MandantEndTest
{
    /**
     * An Error and not an Exception, so catch blocks for Exception do not stop it on its way to
     * the test.
     */
    static class ExitCalled extends Error
    {
    }

    @Test
    public void mandant_end_saves_closes_and_exits() throws Exception
    {
        start();
        command("Mandant_new", text("Ende"));
        File f = new File(home, "Ende.sec");
        System.setSecurityManager(new SecurityManager()
        {
            @Override
            public void checkExit(int status)
            {
                throw new ExitCalled();
            }

            @Override
            public void checkPermission(Permission perm)
            {
            }
        });
        try
        {
            // YES saves, and the file dialog is answered with f.
            command("Mandant_end", option(JOptionPane.YES_OPTION), file(f));
            fail("the program did not end");
        }
        catch (InvocationTargetException e)
        {
            // The exit shows up as the cause of the InvocationTargetException, which proves that
            // exit was called.
            assertTrue(e.getCause() instanceof ExitCalled);
        }
        finally
        {
            // Removed in finally so that a failed assertion does not leave the manager installed.
            System.setSecurityManager(null);
        }
        assertTrue(f.exists());
        assertFalse(window.control.mandant_is_opened());
        assertFalse(window.isDisplayable());
    }
}
