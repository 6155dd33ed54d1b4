/*
 * Starts the contentstandins application, points the site's read and write video API base URLs at
 * it, starts the site, and creates the member filmer before any test. The upload helper posts the
 * multipart form. The test first uploads while signed out, then logs in so the session cookies
 * carry the login into the later uploads.
 */
package com.zalvedex.content.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;

import java.lang.reflect.Method;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A member uploads a video on the rd application; it goes to the Brightcove API stand-in and becomes a video content. */
public class VideoUploadTest {

    private static WebAppTestSupport standIns;

    private static WebAppTestSupport site;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("db.mode", "mem");
        standIns = new WebAppTestSupport("contentstandins");
        System.setProperty("read.brightcove.rest.baseURL", standIns.base + "/brightcove/services/library?media_delivery=default");
        System.setProperty("write.brightcove.rest.baseURL", standIns.base + "/brightcove/services/post");
        site = new WebAppTestSupport("");
        // The member is created by calling ProfileJobsTest's private static member helper by
        // reflection, with five strings in the order that helper takes them.
        Method member = Class.forName("com.zalvedex.profile.ProfileJobsTest").getDeclaredMethod("member",
                String.class, String.class, String.class, String.class, String.class);
        member.setAccessible(true);
        member.invoke(null, "filmer", "secret9", "Town?", "Leeds", "filmer@example.com");
    }

    @AfterClass
    public static void stop() throws Exception {
        System.clearProperty("read.brightcove.rest.baseURL");
        System.clearProperty("write.brightcove.rest.baseURL");
        site.stop();
        standIns.stop();
    }

    /** The upload form sent as a browser does (multipart), with this user's cookies. */
    private static String upload(String fileName) throws Exception {
        WebAppTestSupport.Response r = site.postMultipart("/uploadVideo.do",
                "title=My garden&description=Roses in June&gallery=101&@filePath=" + fileName, 0);
        return r.status + " " + r.body;
    }

    @Test
    public void aMembersVideoIsUploadedAndAFileOfAnotherFormatIsRefused() throws Exception {
        // Before login the form answers with a sign-in prompt, so this call must come before the
        // login post.
        assertTrue(upload("garden.mp4").contains("Please sign in to upload a video."));
        site.post("/login.do", "username=filmer&password=secret9");
        String uploaded = upload("garden.mp4");
        assertTrue(uploaded, uploaded.startsWith("200") && uploaded.contains("your video was received"));
        String refused = upload("notes.txt");
        assertTrue(refused, refused.contains("This kind of file cannot be uploaded"));
    }
}
