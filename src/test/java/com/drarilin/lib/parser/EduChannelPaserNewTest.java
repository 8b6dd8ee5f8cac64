/*
 * Feeds a hand-written XML document to EduChannelPaserNew and checks how it maps elements and
 * attributes onto Channel and its links.
 */
package com.drarilin.lib.parser;

import static org.junit.Assert.assertEquals;

import com.drarilin.lib.entity.Channel;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EduChannelPaserNewTest {

    @Test
    public void readsLiveLessonWithLinksAndBuyers() throws Exception {
        // Only the file element becomes a channel and the trailing other element adds nothing; the
        // second link has no bills, so its day is not checked.
        String xml = "<root><file columnid=\"12\"><id>7</id><name>Algebra live</name>"
                + "<price discountprice=\"9\">19</price><buyMember count=\"2\">a1,b2</buyMember>"
                + "<links><link><vodid>v1</vodid><filmname>part 1</filmname><bills><billurl days=\"3\">/b</billurl></bills></link>"
                + "<link><vodid>v2</vodid></link></links></file><other/></root>";
        List<Channel> channels = new EduChannelPaserNew().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));

        assertEquals(1, channels.size());
        Channel c = channels.get(0);
        assertEquals("12", c.getColumnId());
        assertEquals("Algebra live", c.getChannelName());
        assertEquals("19", c.getChannelPrice());
        // The discountprice attribute and the text of the price element are read separately.
        assertEquals("9", c.getDiscountprice());
        assertEquals("2", c.getBuyCount());
        // The comma list a1,b2 is split and each id is turned into a full image address; index 1
        // is the one built from b2.
        assertEquals("http://media.example:8080/data/img/b2.jpg", c.getBuyImgs().get(1));
        assertEquals(2, c.getLinks().size());
        assertEquals("v1", c.getLinks().get(0).getLinkId());
        assertEquals("3", c.getLinks().get(0).getDay());
        assertEquals("v2", c.getLinks().get(1).getLinkId());
    }
}
