package com.pelneto.sample.asyntask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.pelneto.sample.model.Lesson;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.LessonService;

/** The SOAP tasks against the lesson service stand-in, with the items of stubs/server/lessons.tsv. */
@RunWith(RobolectricTestRunner.class)
public class LessonServiceTest {

    /** What a task's callback was given. */
    static class Got {
        /**
         * Starts at -1 so a callback that never ran can be told apart from a count of 0, which is
         * what a failed call gives.
         */
        int count = -1;
        ArrayList<Lesson> list;
        /**
         * Set only by the overloads that take them; they stay false for tasks whose listener
         * reports only a list.
         */
        boolean error, isNext;

        void count(int c) { count = c; }
        void list(ArrayList<Lesson> l) { list = l; }
        /**
         * The three list overloads fit the listener shapes of the different tasks; the task
         * constructor's listener type decides which overload g::list binds to.
         */
        void list(ArrayList<Lesson> l, boolean e) { list = l; error = e; }
        void list(ArrayList<Lesson> l, boolean e, boolean n) { list = l; error = e; isNext = n; }

        /**
         * Joins the ids in list order with commas, so ids 7, 6 and 5 give "7,6,5"; an empty list
         * gives "", and a list that was never set throws NullPointerException.
         */
        String ids() {
            StringBuilder b = new StringBuilder();
            for (Lesson l : list) b.append(b.length() == 0 ? "" : ",").append(l.id);
            return b.toString();
        }
    }

    @BeforeClass
    public static void startService() throws Exception {
        LessonService.start();
    }

    /** Runs a task as the app does: execute, the background work, then onPostExecute on the main looper. */
    @SafeVarargs
    private static <P> Got run(Got got, AsyncTask<P, ?, ?> task, P... params) throws Exception {
        // get blocks until doInBackground finishes and throws TimeoutException after 20 seconds;
        // onPostExecute is only posted to the main looper, so the callback has not run yet here.
        task.execute(params).get(20, TimeUnit.SECONDS);
        // Draining the main looper delivers onPostExecute; without this step got would still hold
        // its initial values.
        shadowOf(Looper.getMainLooper()).idle();
        return got;
    }

    private static void assertLesson(Lesson l, int id, String name, String author, String content, String sound) {
        assertEquals(id, l.id);
        assertEquals(name, l.name);
        assertEquals(author, l.author);
        assertEquals(content, l.content);
        assertEquals(sound, l.sound);
    }

    @Test
    public void conversationLessons() throws Exception {
        Got g = new Got();
        // The lesson set holds seven rows, so the count reply is 7.
        assertEquals(7, run(g, new CountLessonTask(g::count)).count);

        g = new Got();
        // Page 1 starts at (1-1)*5 = 0 and returns ids 1 to 5; isNext is 0+5 < 7, which is true.
        run(g, new EnglishLessonWithPageTask(g::list), 1);
        assertFalse(g.error);
        assertTrue(g.isNext);
        assertEquals("1,2,3,4,5", g.ids());
        assertLesson(g.list.get(0), 1, "Greetings 你好", "Teacher Wang", "你好! Nǐ hǎo means hello.", "lesson1.mp3");
        g = new Got();
        // Page 2 starts at 5, so only 6 and 7 remain, and 5+5 < 7 is false.
        run(g, new EnglishLessonWithPageTask(g::list), 2);
        assertFalse(g.isNext);
        assertEquals("6,7", g.ids());

        g = new Got();
        // The service reverses the set and skips the given index, so index 0 gives the five
        // newest, 7 down to 3.
        run(g, new EnglishLessonNewTask(g::list), 0);
        assertEquals("7,6,5,4,3", g.ids());
        assertLesson(g.list.get(0), 7, "Travel 旅行", "Teacher Wang", "火车站在哪儿? Where is the train station?", "lesson7.mp3");
        g = new Got();
        // Skipping 5 of 7,6,5,4,3,2,1 leaves 2,1.
        run(g, new EnglishLessonNewTask(g::list), 5);
        assertFalse(g.error);
        assertEquals("2,1", g.ids());

        g = new Got();
        // The query is lower-cased and matched within name or content, so the upper-case query
        // still finds lesson 4.
        run(g, new EnglishLessonSearchTask(g::list), "DUMPLING");
        assertEquals("4", g.ids());
        assertEquals("Food 吃饭", g.list.get(0).name);
        // Reuses g, so the second reply overwrites list; a query found in no row yields an empty
        // list rather than an error.
        run(g, new EnglishLessonSearchTask(g::list), "熊猫");
        assertEquals("", g.ids());

        g = new Got();
        // Shuffle returns five of the seven rows in random order, so only the id range, the sound
        // name and distinctness are checked.
        run(g, new EnglishLessonShuffleTask(g::list));
        assertEquals(5, g.list.size());
        HashSet<Integer> ids = new HashSet<>();
        for (Lesson l : g.list) {
            assertTrue(l.id >= 1 && l.id <= 7);
            assertEquals("lesson" + l.id + ".mp3", l.sound);
            ids.add(l.id);
        }
        // Five distinct ids show the five items were drawn without repeats.
        assertEquals(5, ids.size());
    }

    @Test
    public void grammar() throws Exception {
        Got g = new Got();
        assertEquals(7, run(g, new CountEnglishGrammarTask(g::count)).count);

        g = new Got();
        run(g, new EnglishGrammarTask(g::list), 1);
        assertFalse(g.error);
        assertTrue(g.isNext);
        assertEquals("1,2,3,4,5", g.ids());
        g = new Got();
        run(g, new EnglishGrammarTask(g::list), 2);
        assertFalse(g.isNext);
        assertEquals("6,7", g.ids());
        assertLesson(g.list.get(1), 7, "Experience with 过", "Teacher Chen", "我去过北京: I have been to Beijing.", "grammar7.mp3");

        g = new Got();
        // Index 2 skips 7 and 6, leaving five items: 5 down to 1.
        run(g, new EnglishGrammarNewTask(g::list), 2);
        assertFalse(g.error);
        assertEquals("5,4,3,2,1", g.ids());

        g = new Got();
        run(g, new EnglishGrammarSearchTask(g::list), "吗");
        assertFalse(g.error);
        assertEquals("2", g.ids());
        assertEquals("你好吗? Are you well?", g.list.get(0).content);
        run(g, new EnglishGrammarSearchTask(g::list), "Tokyo");
        assertFalse(g.error);
        assertEquals("", g.ids());
    }

    @Test
    public void speaking() throws Exception {
        Got g = new Got();
        assertEquals(7, run(g, new CountEnglishSpeakingTask(g::count)).count);

        g = new Got();
        run(g, new EnglishSpeakingTask(g::list), 1);
        assertFalse(g.error);
        assertTrue(g.isNext);
        assertEquals("1,2,3,4,5", g.ids());
        g = new Got();
        run(g, new EnglishSpeakingTask(g::list), 2);
        assertFalse(g.isNext);
        assertEquals("6,7", g.ids());

        g = new Got();
        // Index 4 skips 7, 6, 5 and 4, leaving 3,2,1.
        run(g, new EnglishSpeakingNewTask(g::list), 4);
        assertFalse(g.error);
        assertEquals("3,2,1", g.ids());
        assertLesson(g.list.get(0), 3, "Ordering tea", "Teacher Sun", "我要一杯绿茶. A green tea, please.", "speaking3.mp3");

        g = new Got();
        run(g, new EnglishSpeakingSearchTask(g::list), "tea");
        assertFalse(g.error);
        assertEquals("3", g.ids());
        run(g, new EnglishSpeakingSearchTask(g::list), "airport");
        assertFalse(g.error);
        assertEquals("", g.ids());
    }

    @Test
    public void serviceDown() throws Exception {
        // With nothing listening on port 80, the count callback gets 0 and the list callback gets
        // an empty list with error set.
        LessonService.stop();
        try {
            Got g = new Got();
            assertEquals(0, run(g, new CountLessonTask(g::count)).count);
            g = new Got();
            run(g, new EnglishGrammarTask(g::list), 1);
            assertTrue(g.error);
            assertEquals(new ArrayList<Lesson>(), g.list);
        } finally {
            // Restarts even when an assertion fails, because the other tests share the server
            // started in @BeforeClass.
            LessonService.start();
        }
    }

    /** A reply whose response element holds no value is counted as 0, as a failed call is. */
    @Test
    public void countWithoutValue() throws Exception {
        // Port 80 must be freed first so this replacement server can bind the same address.
        LessonService.stop();
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        // Answers every path and SOAPAction with a countResponse that has no countResult child,
        // whatever method was called.
        empty.createContext("/", x -> {
            byte[] out = ("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                    + "<countResponse xmlns=\"http://tempuri.org/\"/></soap:Body></soap:Envelope>")
                    .getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, out.length);
            x.getResponseBody().write(out);
            x.close();
        });
        empty.start();
        try {
            Got g = new Got();
            assertEquals(0, run(g, new CountLessonTask(g::count)).count);
            g = new Got();
            assertEquals(0, run(g, new CountEnglishGrammarTask(g::count)).count);
            g = new Got();
            assertEquals(0, run(g, new CountEnglishSpeakingTask(g::count)).count);
        } finally {
            empty.stop(0);
            LessonService.start();
        }
    }
}
