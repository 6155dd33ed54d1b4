package com.zalvedex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvedex.test.WebAppTestSupport;

import org.junit.Test;

/** The ad tags in a view: OnPageAdvertInitFilter's per-request advert, the zone tag and the slot counters. */
public class AdTagsTest {

    @Test
    public void adSlotsCountTilesAndPositionsPerPage() throws Exception {
        WebAppTestSupport site = new WebAppTestSupport("");
        try {
            // Both visits share one session. The tile and position counters must start over on
            // each page, while the pop-under appears on the first page only.
            for (int visit = 0; visit < 2; visit++) {
                WebAppTestSupport.Response r = site.get("/ads/ads.jsp");
                assertEquals(200, r.status);
                String b = r.body;
                assertTrue(b, b.contains(" adzone = eatReferrerCookieAdZone(adzone); "));
                assertTrue(b, b.contains("adsite.example/' + adzone + ';dcopt=ist;tile=1;sz=728x90;mod=top;pos=1;"));
                assertTrue(b, b.contains("jump/adsite.example/health;tile=1;sz=728x90;mod=top;pos=1;"));
                // an overridden position is skipped by the next automatic slot of the same module and size
                assertTrue(b, b.contains("tile=2;sz=300x250;mod=right;pos=2;"));
                // Tile numbers keep counting across modules and sizes.
                assertTrue(b, b.contains("tile=3;sz=300x250;mod=right;pos=1;"));
                // This checks only that the text 1000*30 appears in the page.
                assertTrue(b, b.contains("function reloadAdvTile4()") && b.contains("1000*30"));
                assertTrue(b, b.contains("Zone: health, tiles: 4"));
                // the pop-under opens on the first page of the session only
                assertEquals(b, visit == 0, b.contains("var url='/openPopOffer.do?") && b.contains("p1.opener.focus();"));
            }
        } finally {
            site.stop();
        }
    }
}
