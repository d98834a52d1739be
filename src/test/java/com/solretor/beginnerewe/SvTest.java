package com.solretor.beginnerewe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SvTest extends AppTest {

    private static boolean shows(ImageButton button, int drawable) {
        // Drawables from the same resource share a constant state, so this tells which icon is
        // set.
        return button.getDrawable().getConstantState() == button.getContext().getDrawable(drawable).getConstantState();
    }

    @Test
    public void homeListsALessonAndItsTogglesSwitchTheListAndTheirIcons() {
        // Phrase 182 is the first of lesson two, because stage one holds 181.
        learn(182, System.currentTimeMillis());
        Sv sv = launch(Sv.class, null);
        // The day's target starts at 12.
        assertEquals("0 /12 words learnt today.", sv.getActionBar().getTitle());
        ListView list = sv.findViewById(R.id.svm);
        assertEquals(181, list.getCount());
        assertEquals("Woezɔ", rowText(list, 0, R.id.scre));
        assertEquals("new", rowText(list, 0, R.id.tic_p));
        // Learnt phrases over all the phrases in the lesson.
        assertEquals("0 / 181", text(sv, R.id.disp_s));

        // Moves the list to lesson two, where phrase 182 is learnt.
        click(sv, R.id.bt_d);
        assertEquals("Ŋkɔwò ɖe?", rowText(list, 0, R.id.scre));
        assertEquals("learnt", rowText(list, 0, R.id.tic_p));
        assertEquals("1 / 181", text(sv, R.id.disp_s));

        ImageButton eye = sv.findViewById(R.id.svi_sa);
        assertTrue(shows(eye, R.drawable.ic_visibility_off_white_36dp));
        // Meanings stay hidden until the eye is pressed.
        assertNull(rowText(list, 0, R.id.mrsu));
        eye.performClick();
        assertTrue(shows(eye, R.drawable.ic_visibility_white_36dp));
        assertEquals("What is your name?", rowText(list, 0, R.id.mrsu));

        ImageButton heart = sv.findViewById(R.id.svi_fv);
        assertTrue(shows(heart, R.drawable.ic_favorite_border_white_36dp));
        heart.performClick();
        assertTrue(shows(heart, R.drawable.ic_favorite_white_36dp));
        // No phrase is a favourite yet, so the list is empty.
        assertEquals(0, list.getCount());
        heart.performClick();
        assertEquals(181, list.getCount());
    }

    @Test
    public void tappingANewPhraseOpensItsCardAndALearntOneOpensTheQuiz() {
        learn(2, System.currentTimeMillis());
        Sv sv = launch(Sv.class, null);
        ListView list = sv.findViewById(R.id.svm);
        tapRow(list, 0);
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("Woezɔ", ((TextView) card.findViewById(R.id.mld_t)).getText().toString());
        assertEquals("Welcome", ((TextView) card.findViewById(R.id.mld_c)).getText().toString());
        // hrt_bt makes the card's phrase a favourite.
        card.findViewById(R.id.hrt_bt).performClick();
        card.findViewById(R.id.lwl_but).performClick();
        assertFalse(card.isShowing());

        click(sv, R.id.svi_fv);
        assertEquals(1, list.getCount());
        assertEquals("Woezɔ", rowText(list, 0, R.id.scre));

        click(sv, R.id.svi_fv);
        // Row 2 is phrase 3, which is new, so it opens a card too; column 11 is fav, set to 7.
        tapRow(list, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.hrt_bt).performClick();
        assertEquals(7, phrase(3, 11));
        // Row 1 is phrase 2, learnt above, which opens the quiz instead.
        tapRow(list, 1);
        Yn quiz = follow(sv, Yn.class);
        assertArrayEquals(new int[]{14, 2, 0}, quiz.getIntent().getIntArrayExtra("yk_gx"));
        assertTrue(text(quiz, R.id.mld_cyn).startsWith(" The meaning of Ŋdi is '"));
    }

    @Test
    public void homeAdvancesTheStageOnceEnoughOfItsPhrasesAreLearnt() {
        // 170 learnt phrases move the stage to 2; BpTest shows that 169 do not.
        for (long id = 1; id <= 170; id++) {
            learn(id, System.currentTimeMillis());
        }
        launch(Sv.class, null);
        assertEquals(2, progress(4));
    }

    @Test
    public void aRewardedAdRaisesTheDaysTargetToEighteen() {
        // The target of 12 is met, so the button offers one more.
        db.setWordsLearnt(12);
        Sv sv = launch(Sv.class, null);
        Button add = sv.findViewById(R.id.svi_aa);
        assertEquals("+1", add.getText().toString());
        add.performClick();
        // Lets the dialog appear.
        idle(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.ba_yes).performClick();
        assertEquals(WordDatabase.REWARDED_GOAL, progress(10));

        // Confirming reopens home with a target of 18, and with 12 of 18 learnt the button opens
        // Bp.
        Sv again = follow(sv, Sv.class);
        assertEquals("12 /18 words learnt today.", again.getActionBar().getTitle());
        click(again, R.id.svi_aa);
        opened(again, Bp.class);
    }

    private static void assertShared(Activity screen) {
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // Sharing the app and sharing a phrase both include the app name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Beginner Ewe"));
    }

    @Test
    public void sharingSendsTheAppOrTheShownPhrase() {
        Sv sv = launch(Sv.class, null);
        click(sv, R.id.svi_sha);
        assertShared(sv);
        Bp bp = launch(Bp.class, "bk_gx", 97, 0);
        shadowOf(bp).clickMenuItem(R.id.bpm_sh);
        assertShared(bp);
    }
}
