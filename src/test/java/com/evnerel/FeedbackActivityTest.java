/*
 * Tests FeedbackActivity's send button: a message of spaces only is refused with a toast, no
 * dialog and the screen open; a real message is sent, the screen finishes and the toast shows the
 * server's answer.
 */
package com.evnerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends AppTest {

    @Test
    public void emptyFeedbackIsRefusedAndAMessageGetsTheServersAnswer() {
        signIn();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText message = activity.findViewById(R.id.edt_message);
        // Spaces alone count as empty, so the check trims the text.
        message.setText("   ");
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("Enter Your Feedback", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());

        message.setText("Please add more festival frames");
        activity.findViewById(R.id.btn_send).performClick();
        // The answer arrives asynchronously, hence the wait for finishing.
        waitFor(activity::isFinishing);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
    }
}
