package com.zalvedex.content.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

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
        String boundary = "----upload" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(site.base + "/uploadVideo.do").openConnection();
        Field cookies = WebAppTestSupport.class.getDeclaredField("cookies");
        cookies.setAccessible(true);
        for (Object cookie : (List<?>) cookies.get(site)) {
            c.addRequestProperty("Cookie", (String) cookie);
        }
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        StringBuilder body = new StringBuilder();
        String[][] fields = {{"title", "My garden"}, {"description", "Roses in June"}, {"gallery", "101"}};
        for (String[] field : fields) {
            body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(field[0])
                    .append("\"\r\n\r\n").append(field[1]).append("\r\n");
        }
        body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"filePath\"; filename=\"")
                .append(fileName).append("\"\r\nContent-Type: application/octet-stream\r\n\r\nframes\r\n--").append(boundary).append("--\r\n");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return c.getResponseCode() + " " + new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void aMembersVideoIsUploadedAndAFileOfAnotherFormatIsRefused() throws Exception {
        assertTrue(upload("garden.mp4").contains("Please sign in to upload a video."));
        site.post("/login.do", "username=filmer&password=secret9");
        String uploaded = upload("garden.mp4");
        assertTrue(uploaded, uploaded.startsWith("200") && uploaded.contains("your video was received"));
        String refused = upload("notes.txt");
        assertTrue(refused, refused.contains("This kind of file cannot be uploaded"));
    }
}
