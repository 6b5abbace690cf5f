import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StartTest {
    @Test
    public void logoThenTitleThenMenuOfSixItems() {
        Phone.start();
        Phone.await(SplashScreen.class, 1);
        Phone.await(SplashCanvas.class, 5);
        MenuScreen menu = Phone.await(MenuScreen.class, 5);
        assertArrayEquals(new String[] {"New game", "Settings", "High scores", "Instructions", "About", "Exit game"},
                Phone.items(menu));
    }
}
