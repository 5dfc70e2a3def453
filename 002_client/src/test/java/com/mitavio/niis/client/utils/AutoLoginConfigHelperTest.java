/*
 * Checks that AutoLoginConfigHelper keeps each user's per-app auto-login choices in a file under
 * user.home. A later getInstance for the same user must read those choices back. Before each test
 * user.home points at a fresh temporary folder, and it is restored afterwards.
 */
package com.mitavio.niis.client.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AutoLoginConfigHelperTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();
    private String oldHome;

    @Before
    public void pointHomeAtTemp() {
        oldHome = System.getProperty("user.home");
        System.setProperty("user.home", home.getRoot().getPath());
    }

    @After
    public void restoreHome() {
        System.setProperty("user.home", oldHome);
    }

    @Test
    public void choicesPersistForTheUserAndAreReadBackByANewHelper() {
        AutoLoginConfigHelper helper = AutoLoginConfigHelper.getInstance("alice");
        // An app with no stored choice still needs configuring.
        assertTrue(helper.needConfig("app1"));
        helper.setAutoLogin("app1", true);
        helper.setAutoLogin("app2", false);

        // A helper for another user is requested in between, and alice's choices must still come
        // back afterwards.
        AutoLoginConfigHelper.getInstance("bob");
        AutoLoginConfigHelper again = AutoLoginConfigHelper.getInstance("alice");
        // The file lives at .niis/client/<user>_al.cfg under the home folder.
        assertTrue(new File(home.getRoot(), ".niis/client/alice_al.cfg").isFile());
        assertFalse(again.needConfig("app1"));
        assertTrue(again.isUseAutoLogin("app1"));
        // A stored false counts as configured, just like true.
        assertFalse(again.needConfig("app2"));
        assertFalse(again.isUseAutoLogin("app2"));
        assertTrue(again.needConfig("app3"));
        // Choices are kept per user: bob has nothing stored for app1.
        assertTrue(AutoLoginConfigHelper.getInstance("bob").needConfig("app1"));
    }
}
