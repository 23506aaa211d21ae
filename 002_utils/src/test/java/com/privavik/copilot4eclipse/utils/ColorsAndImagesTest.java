/*
 * Checks PlatformUIUtil's colour helpers and image-descriptor lookups against live SWT and bundle
 * resources. Equal RGB values are expected to yield one shared Color, and the converters are
 * expected to return null instead of throwing on bad input.
 */
package com.privavik.copilot4eclipse.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/**
 * Colours and image descriptors.
 */
public class ColorsAndImagesTest {

    @Test
    public void colorsConvertBothWays() {
        RGB rgb = new RGB(0, 15, 255);
        // assertSame, not assertEquals: equal RGB values must give back the same Color object.
        assertSame(PlatformUIUtil.getColor(rgb), PlatformUIUtil.getColor(new RGB(0, 15, 255)));
        assertEquals(rgb, PlatformUIUtil.getColor(rgb).getRGB());
        assertNull(PlatformUIUtil.getColor(null));

        // Each channel becomes two lower-case hex digits, for example 0 gives 00, 15 gives 0f and
        // 255 gives ff.
        assertEquals("000fff", PlatformUIUtil.convertRGB2HexString(rgb));
        assertEquals(new RGB(255, 128, 0), PlatformUIUtil.convertHexString2RGB("ff8000"));
        assertNull(PlatformUIUtil.convertHexString2RGB("zz"));
        assertNull(PlatformUIUtil.convertHexString2RGB(""));

        assertEquals(new RGB(12, 34, 56), PlatformUIUtil.convertRGBString2RGB("12, 34, 56"));
        // Two components, or a non-numeric component, give null.
        assertNull(PlatformUIUtil.convertRGBString2RGB("12, 34"));
        assertNull(PlatformUIUtil.convertRGBString2RGB("12, x, 56"));
    }

    @Test
    public void imageDescriptorsComeFromEditorsAndBundles() {
        assertNotNull(PlatformUIUtil.getEditorImageDescriptor("notes.txt"));
        assertNull(PlatformUIUtil.getEditorImageDescriptor(""));

        Bundle jface = Platform.getBundle("org.eclipse.jface");
        // Loading the image data at 100 % zoom proves the descriptor points at a real bundle
        // entry; an unknown path must give null.
        assertNotNull(PlatformUIUtil.createImageDescriptor(jface, IPath.fromOSString("org/eclipse/jface/dialogs/images/message_info.png")).getImageData(100));
        assertNull(PlatformUIUtil.createImageDescriptor(jface, IPath.fromOSString("no/such.png")));
    }
}
