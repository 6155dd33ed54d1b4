/*
 * Starts the contentstandins web application once for the class, builds a VideoManager whose
 * settings are the project's properties file with its URL pointed at that application, and checks
 * search and upload through it. Both tests share the static manager, so the class setup must
 * finish first. The class teardown stops the application. The upload test writes small files under
 * target/video-upload through the file helper and passes their paths to the manager.
 */
package com.zalvedex.content.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvedex.content.video.bean.VideoMetaData;
import com.zalvedex.content.video.bean.VideoSearchResults;
import com.zalvedex.content.video.bean.VideoUploadResponse;
import com.zalvedex.content.video.dao.VideoManager;
import com.zalvedex.test.WebAppTestSupport;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** VideoManager and its parsers against the Brightcove API stand-in of the contentstandins application. */
public class BrightcoveVideoApiTest {

    private static WebAppTestSupport standIns;

    private static VideoManager manager;

    @BeforeClass
    public static void start() throws Exception {
        standIns = new WebAppTestSupport("contentstandins");
        // The base address is read by reflection from WebAppTestSupport's field named base. It
        // carries the port the application got, so the URL is only known after the application has
        // started.
        Field base = WebAppTestSupport.class.getDeclaredField("base");
        base.setAccessible(true);
        String url = base.get(standIns) + "/brightcove/services/";
        // BrightcoveManager.properties with the stand-in's random port in place of 8080
        String settings = new String(java.nio.file.Files.readAllBytes(new File(
                "src/main/resources/com/zalvedex/content/video/dao/BrightcoveManager.properties").toPath()), "ISO-8859-1")
                .replace("http://localhost:8080/contentstandins/brightcove/services/", url);
        // The bundle is built from the edited text rather than loaded from the classpath, so every
        // value except the replaced URL stays as it is in the file.
        final ResourceBundle bundle = new PropertyResourceBundle(new java.io.StringReader(settings));
        // Overriding getConfig is how the manager gets this bundle instead of its own. The
        // anonymous class captures bundle, so bundle must stay effectively final.
        manager = new VideoManager() {
            protected ResourceBundle getConfig() {
                return bundle;
            }
        };
    }

    @AfterClass
    public static void stop() throws Exception {
        standIns.stop();
    }

    @Test
    public void findsAVideoByIdAndByItsTags() {
        VideoMetaData video = manager.searchVideoById(102);
        assertEquals(102, video.getId());
        assertEquals("1002", video.getReferenceId());
        assertTrue(video.getTags().contains("heart"));
        // An id the library does not hold gives null rather than an exception.
        assertNull(manager.searchVideoById(999));

        VideoSearchResults channel = manager.searchVideosByTags("1881", "", 0, 10, null, null, true);
        assertEquals(2, channel.getItems().size());
        assertEquals(2, channel.getTotalCount());
        // The same channel with travel as the second argument and false as the last one reports a
        // total count of -1, while the call above reports 2.
        assertEquals(-1, manager.searchVideosByTags("1881", "travel", 0, 10, null, null, false).getTotalCount());
    }

    @Test
    public void anUploadedVideoJoinsTheLibraryAndAFileOfAnotherFormatIsRefused() throws Exception {
        Map<String, Object> video = new HashMap<String, Object>();
        video.put("name", "My garden");
        video.put("shortDescription", "Roses in June");
        video.put("referenceId", "1005");
        VideoUploadResponse uploaded = manager.uploadVideo(video, file("garden.mp4"));
        assertNull(uploaded.getError());
        // The upload result is the new video's id as text, so it is parsed to look the video up
        // again.
        VideoMetaData stored = manager.searchVideoById(Long.parseLong(uploaded.getResult()));
        assertEquals("My garden", stored.getName());

        VideoUploadResponse refused = manager.uploadVideo(video, file("notes.txt"));
        assertNull(refused.getResult());
        // The text file is refused with error code 306 and no result.
        assertEquals("306", refused.getError().getCode());
    }

    private static String file(String name) throws Exception {
        File dir = new File("target/video-upload");
        dir.mkdirs();
        File file = new File(dir, name);
        FileWriter out = new FileWriter(file);
        // Each file holds the same six characters, so only the name, and with it the extension,
        // differs between the accepted and the refused upload.
        out.write("frames");
        out.close();
        return file.getPath();
    }
}
