/*
 * Base for screen tests that use no box: BaseActivity statics are reset before each test, and
 * every screen brought up through Screens.opened is torn down after it.
 */
package com.zenmevex.testutil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests that go through the screens without the box: a fresh process, and the opened screens closed after. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    @Before
    public void freshProcess() {
        Screens.freshProcess();
    }

    @After
    public void leave() {
        Screens.closeOpened();
    }
}
