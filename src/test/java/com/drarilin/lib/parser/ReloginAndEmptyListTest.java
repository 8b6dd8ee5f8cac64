/*
 * Checks that an expired key makes a request report relogin, and that a list parser marks a
 * success="0" root as relogin but a bare empty root not.
 */
package com.drarilin.lib.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarilin.lib.ForceApplication;
import com.drarilin.lib.entity.MYList;
import com.drarilin.lib.entity.Root;
import com.drarilin.lib.request.AddFavoriteRequest;
import com.tv.education.mobile.AppTestCase;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

/** The relogin answer and empty lists, as the screens test them. */
public class ReloginAndEmptyListTest extends AppTestCase {

    static ByteArrayInputStream xml(String s) {
        return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void staleKeyGetsTheReloginRoot() {
        assertEquals("ok", login("13800000001", "abc123"));
        // Overwriting the shared key after a good login makes the next request carry a key that
        // yields the relogin answer.
        ForceApplication.authorizedKey = "stale";
        final AtomicReference<Root> out = new AtomicReference<Root>();
        AddFavoriteRequest add = new AddFavoriteRequest("1", "王建国", "0");
        add.setOnAddFavoriteListener(new AddFavoriteRequest.OnAddFavoriteListener() {
            public void addFavListenerSuccess(Root result) { out.set(result); }
        });
        add.starRequest("1");
        assertTrue(await(out).isRelogin());
    }

    @Test
    public void channelListsTellReloginFromEmpty() throws Exception {
        // The success="0" attribute alone, with no children, is what marks the relogin answer
        // here.
        MYList<?> relogin = (MYList<?>) new ChannelParser().parse(xml("<root success=\"0\" />"));
        assertTrue(relogin.isRelogin());
        // Both cases return an empty list, so size alone cannot tell them apart; only isRelogin
        // does.
        assertEquals(0, relogin.size());

        MYList<?> empty = (MYList<?>) new ChannelParser().parse(xml("<root></root>"));
        assertFalse(empty.isRelogin());
        assertEquals(0, empty.size());
    }
}
