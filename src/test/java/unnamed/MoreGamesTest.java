/*
 * Drives the more games screen from the main menu under the emulator and records each URL the
 * midlet asks the platform to open. One test watches the frames change and checks that FIRE alone
 * closes the screen, while RIGHT then FIRE, or a tap in the middle, also opens the URL. The other
 * checks that GameCanvas.start blocks its caller until a command closes the screen.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import com.sensiblemobiles.AdventureWithTed.AdventureWithTed;
import com.sensiblemobiles.AdventureWithTed.MainMenu;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Command;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

/** More games: the menu image full screen, its frames in turn, and its URL. */
public class MoreGamesTest
{
    /**
     * The address the tests expect to be opened.
     */
    private static final String URL = "http://localhost/moregames";
    private final Vector opened = new Vector();

    @Before
    public void recordOpenedUrls() throws Exception
    {
        start();
        final MicroEmulator emulator = MIDletBridge.getMicroEmulator();
        // Every emulator call goes through this proxy: the argument of platformRequest is
        // recorded, then each call is passed on unchanged.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {MicroEmulator.class}, new InvocationHandler()
                {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                    {
                        if (method.getName().equals("platformRequest"))
                        {
                            opened.addElement(args[0]);
                        }
                        return method.invoke(emulator, args);
                    }
                }));
    }

    private void showFromTheMenu() throws Exception
    {
        AdventureWithTed.display.setCurrent(MainMenu.instance);
        // Entry 1 of the main menu opens the more games screen.
        MainMenu.selectedIndex = 1;
        key(FIRE);
        await("the more games screen", () -> current() == GameCanvas.getInstance());
    }

    private void awaitMenu() throws Exception
    {
        await("the main menu again", () -> current() == MainMenu.instance);
    }

    @Test
    public void theMenuShowsItsFramesAndFireAfterRightOpensItsUrl() throws Exception
    {
        showFromTheMenu();
        int width = current().getWidth(), height = current().getHeight();
        // The centre pixel is polled until it shows the first frame's colour, then the second's,
        // so the frames change while the screen is up.
        await("the first frame", () -> pixel(paint(), width / 2, height / 2) == 0xff8000);
        await("the second frame", () -> pixel(paint(), width / 2, height / 2) == 0x0080ff);
        key(FIRE);
        awaitMenu();
        assertTrue("FIRE alone closes it", opened.isEmpty());

        showFromTheMenu();
        key(RIGHT);
        key(FIRE);
        awaitMenu();
        assertEquals(URL, opened.elementAt(0));

        showFromTheMenu();
        tap(width / 2, height / 2);
        awaitMenu();
        assertEquals(2, opened.size());
    }

    @Test
    public void startReturnsOnceItsCommandsCloseIt() throws Exception
    {
        assertEquals(0, opened.size());
        for (String name : new String[] {"EXIT", "OK"})
        {
            final Vector result[] = new Vector[1];
            // start runs on its own thread because it does not return until a command closes the
            // screen.
            Thread caller = new Thread(() -> result[0] = GameCanvas.start(AdventureWithTed.midlet));
            caller.start();
            await("start to show its screen and wait",
                    () -> caller.getState() == Thread.State.WAITING && current() == GameCanvas.getInstance());
            access().commandAction((Command) get(GameMenu.class, name), current());
            caller.join(2000);
            assertFalse(caller.isAlive());
            assertNotNull(result[0]);
        }
        // Of the two commands, just one opened the URL.
        assertEquals(1, opened.size());
    }
}
