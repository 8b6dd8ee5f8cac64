/*
 * Logs in as one user before each test, then drives the favourite and comment requests through
 * their listeners, with each helper waiting on an AtomicReference for the answer. The follow test
 * checks that the teacher is absent, adds it, expects result 1 and sees it listed, then cancels it
 * and expects it gone again. The comment test counts a document's comments, adds one, and expects
 * one more with the new one first.
 */
package com.drarilin.lib.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarilin.lib.entity.CommentEntity;
import com.drarilin.lib.entity.ItemFamousTeacher;
import com.drarilin.lib.entity.Root;
import com.tv.education.mobile.AppTestCase;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;

/** Favourites and comments are stored per user by the stand-in server and listed back through the app's requests. */
public class FavoriteAndCommentRequestsTest extends AppTestCase {

    @Before
    public void logIn() {
        assertEquals("ok", login("13800000002", "teach88"));
    }

    static ArrayList<ItemFamousTeacher> followed() {
        // The answer is passed out of the callback through an AtomicReference, which await then
        // reads.
        final AtomicReference<ArrayList<ItemFamousTeacher>> out = new AtomicReference<ArrayList<ItemFamousTeacher>>();
        QueryFavoriteRequest query = new QueryFavoriteRequest();
        query.setQueryFavListener(new QueryFavoriteRequest.OnQueryFavListener() {
            public void onQueryFavSuccess(ArrayList<ItemFamousTeacher> teachers) { out.set(teachers); }
        });
        query.startRequest();
        return await(out);
    }

    static boolean follows(String teacher) {
        for (ItemFamousTeacher t : followed()) {
            // Teachers are matched by name only, so the ids passed to the requests play no part in
            // this check.
            if (teacher.equals(t.getName())) return true;
        }
        return false;
    }

    @Test
    public void followQueryAndUnfollowATeacher() {
        // The teacher must not be followed yet, so the later follows check proves that the add did
        // it.
        assertTrue(!follows("刘芳"));
        final AtomicReference<Root> added = new AtomicReference<Root>();
        AddFavoriteRequest add = new AddFavoriteRequest("2", "刘芳", "0");
        add.setOnAddFavoriteListener(new AddFavoriteRequest.OnAddFavoriteListener() {
            public void addFavListenerSuccess(Root result) { added.set(result); }
        });
        add.starRequest("2");
        assertEquals("1", await(added).getResult());
        assertTrue(follows("刘芳"));

        final AtomicReference<Root> cancelled = new AtomicReference<Root>();
        CancelFavoriteRequest cancel = new CancelFavoriteRequest("2", "刘芳", "0");
        cancel.setOnCancelFavoriteListener(new CancelFavoriteRequest.OnCancelFavListener() {
            public void onCancelFavListenerSuccess(Root result) { cancelled.set(result); }
        });
        // The cancel request takes the id and name again on start, as well as in its constructor.
        cancel.starRequest("2", "刘芳");
        assertEquals("1", await(cancelled).getResult());
        assertTrue(!follows("刘芳"));
    }

    static CommentEntity comments(String docid) {
        final AtomicReference<CommentEntity> out = new AtomicReference<CommentEntity>();
        CommentsRequest list = new CommentsRequest(docid, "101", 0, 15, "0", "0");
        list.setOnGetCommentsListener(new CommentsRequest.OnGetCommentsListener() {
            public void onGetCommentsSuccess(CommentEntity comments) { out.set(comments); }
        });
        list.startRequest();
        return await(out);
    }

    @Test
    public void addedCommentIsListedFirst() {
        // Counted first, so the assertion below checks for exactly one new comment, whatever
        // earlier tests added.
        int before = comments("1001").getData().size();
        final AtomicReference<String> added = new AtomicReference<String>();
        AddCommentRequest add = new AddCommentRequest("1001", "例题讲得很好", "0", 5, "代数入门");
        add.setOnGetUserCommentsListener(new AddCommentRequest.OnGetUserCommentsListener() {
            public void onGetCommentsSuccess(String result) { added.set(result); }
        });
        add.startRequest();
        assertEquals("1", await(added));
        CommentEntity after = comments("1001");
        assertEquals(before + 1, after.getData().size());
        // Index 0 must hold the new text, so the list comes back newest first.
        assertEquals("例题讲得很好", after.getData().get(0).getCommentContent());
    }
}
