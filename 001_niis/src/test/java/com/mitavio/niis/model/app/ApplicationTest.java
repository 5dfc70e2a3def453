/*
 * Tests Application's field comparison and the round trip of its 16-pixel tab icon. Each fixture
 * is built fresh by app(), so changes made in one case never leak into another.
 */
package com.mitavio.niis.model.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mitavio.niis.service.utils.ImageUtils;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ApplicationTest {

    /**
     * Builds an application with one URL pattern and one other attribute. Every call returns new
     * objects, so two calls give copies that are equal but separate.
     */
    private static Application app() {
        Application app = new Application();
        app.setId("a1");
        app.setName("OA");
        app.setHomeURL("http://127.0.0.1/oa");
        ApplicationUrlPattern p = new ApplicationUrlPattern();
        p.setId("p1");
        p.setPattern(".*login.*");
        app.getUrlPatternList().add(p);
        ApplicationOtherAttr attr = new ApplicationOtherAttr();
        attr.setKey("webtype");
        attr.setValue("plain");
        app.getOtherAttrList().add(attr);
        return app;
    }

    @Test
    public void equalCopiesCompareEqual() {
        assertTrue(app().isAttrFieldEqualls(app()));
        assertFalse(app().isAttrFieldEqualls(null));
    }

    @Test
    public void oneDifferingFieldPatternOrAttributeMakesThemDiffer() {
        // Each case starts from a fresh copy and changes one thing. Changing a pattern's id is
        // expected to make them differ too, because that pattern then has no counterpart in the
        // other list.
        Application other = app();
        other.setHomeURL("http://127.0.0.1/other");
        assertFalse(app().isAttrFieldEqualls(other));

        other = app();
        other.getUrlPatternList().get(0).setPattern(".*logon.*");
        assertFalse(app().isAttrFieldEqualls(other));

        other = app();
        other.getUrlPatternList().get(0).setId("p2");
        assertFalse("a pattern missing from the other list", app().isAttrFieldEqualls(other));

        other = app();
        other.getOtherAttrList().get(0).setValue("sso");
        assertFalse(app().isAttrFieldEqualls(other));
    }

    @Test
    public void iconReadsBackWithTheSameMD5() {
        // A 16x16 ARGB image with one red pixel at (3, 4). The test expects the stored icon to
        // read back with the same MD5 and the same value at that pixel.
        BufferedImage icon = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        icon.setRGB(3, 4, Color.RED.getRGB());
        Application app = app();
        app.setTabIconImage16(icon);
        BufferedImage back = app.getTabIconImage16();
        assertNotNull(back);
        assertEquals(ImageUtils.getImageMD5(icon), ImageUtils.getImageMD5(back));
        assertEquals(Color.RED.getRGB(), back.getRGB(3, 4));
    }
}
