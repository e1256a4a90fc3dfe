/*
 * Lets a test act on an SDK page. open waits until the SDK asks to start FragmentActivityWrapper,
 * then builds and runs that activity from the same intent. The dialog tagged hy_sdk_page then
 * holds the current page. view, type and click reach into that page by resource name. Since each
 * click runs the main looper, its effects have landed before the next step.
 */
package com.hy.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.support.ResourceIds;
import com.hy.sdk.ui.wrapper.FragmentActivityWrapper;
import dialog.LoginDialogFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: an SDK page as the player sees it. open() takes the page activity the SDK started
 * and runs it; the page's views are looked up by name in the page shown in fragment_container.
 */
public final class Page {
    public final ActivityController<FragmentActivityWrapper> controller;

    private Page(ActivityController<FragmentActivityWrapper> controller) {
        this.controller = controller;
    }

    /** Waits for the SDK to start its page activity and runs it. */
    public static Page open() {
        // peekNextStartedActivity leaves the intent queued for the next line, and
        // getNextStartedActivity removes it, so each open consumes exactly one start request.
        StandIn.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no page was started", intent);
        assertEquals(FragmentActivityWrapper.class.getName(), intent.getComponent().getClassName());
        Page page = new Page(Robolectric.buildActivity(FragmentActivityWrapper.class, intent).setup());
        // Idling after setup runs the work the activity posted while starting, such as fragment
        // commits, so dialog() and shown() can find the page.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    public LoginDialogFragment dialog() {
        return (LoginDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("hy_sdk_page");
    }

    /** The page shown in the dialog's fragment_container. */
    public Fragment shown() {
        return dialog().getChildFragmentManager().findFragmentById(ResourceIds.getResourceId("fragment_container"));
    }

    public <T extends Fragment> T shown(Class<T> type) {
        Fragment shown = shown();
        assertTrue("shown: " + shown, type.isInstance(shown));
        return type.cast(shown);
    }

    public View view(String name) {
        View view = shown().requireView().findViewById(ResourceIds.getResourceId(name));
        assertNotNull(name, view);
        return view;
    }

    public Page type(String name, String text) {
        ((EditText) view(name)).setText(text);
        return this;
    }

    public Page click(String name) {
        View view = view(name);
        // performClick would also fire on a hidden view, so visibility is checked first to reject
        // clicks a player could not make.
        assertEquals(name + " is not visible", View.VISIBLE, view.getVisibility());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** True once the dialog was dismissed and its activity is finishing. */
    public boolean closed() {
        return controller.get().isFinishing();
    }

    /** Waits for the page to close, then lets the system destroy its activity. */
    public void awaitClosed() {
        StandIn.await(this::closed);
        // Walks the controller through pause, stop and destroy, which Robolectric does not do on
        // its own when the activity finishes.
        controller.pause().stop().destroy();
    }
}
