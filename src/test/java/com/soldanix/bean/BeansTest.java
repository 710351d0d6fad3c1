/*
 * Checks the plain bean classes of the lighting model without an Android runtime: Light's init
 * methods, DIYLight's fixed colour slots, Group's zone bookkeeping, Style naming, WifiCell's
 * parsing of security strings, and LightDIY's colour lists. Each test builds the beans directly
 * and checks their getters.
 */
package com.soldanix.bean;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.Arrays;

public class BeansTest {

	/**
	 * Opaque black as an ARGB int, the colour that new and reset beans report.
	 */
	static final int BLACK = 0xff000000;

	static Zone zone(int index, int type) {
		Zone zone = new Zone();
		zone.setIndex(index);
		zone.setType(type);
		return zone;
	}

	@Test
	public void lightInitMethodsBuildNewLights() {
		Light light = new Light();
		// Each init method returns a new Light and leaves the receiver unchanged, as the checks on
		// light after each call show.
		Light rgb = light.initRGBLight(0xff123456);
		assertNotSame(light, rgb);
		assertEquals(0xff123456, rgb.getColor());
		assertEquals(BLACK, light.getColor());
		Light ct = light.initCTLight(10, 20);
		assertEquals(10, ct.getCtW());
		assertEquals(20, ct.getCtWW());
		Light dim = light.initDimLight(77);
		assertEquals(77, dim.getDimW());
		// initDimLight sets both dimW and bright to its one argument, and the result is not
		// dynamic.
		assertEquals(77, dim.getBright());
		assertFalse(dim.isDynamic());
		Light empty = light.initEmptyLight();
		assertTrue(empty.isEmpty());
		assertEquals(BLACK, empty.getColor());
		// The arguments are mode, speed, brightness and a DIY mode; the last becomes the mode of
		// an attached DIYLight.
		Light dynamic = light.initDynamicLight(2, 3, 4, DIYLight.MODE_JUMP);
		assertTrue(dynamic.isDynamic());
		assertEquals(Arrays.asList(2, 3, 4), Arrays.asList(dynamic.getMode(), dynamic.getSpeed(), dynamic.getBrt()));
		assertEquals(DIYLight.MODE_JUMP, dynamic.getDiyLight().getMode());
		assertNull(light.getDiyLight());
	}

	@Test
	public void diyLightHasTenBlackSlotsAndResetsInPlace() {
		DIYLight diy = new DIYLight(DIYLight.MODE_JUMP);
		assertEquals(10, diy.getColors().size());
		assertEquals(BLACK, diy.getColor(9).getColor());
		// Index 10 is one past the ten slots and gives null instead of throwing.
		assertNull(diy.getColor(10));
		RGBColor red = new RGBColor(0xffff0000);
		diy.setColor(4, red);
		assertSame(red, diy.getColor(4));
		// reset recolours the existing RGBColor objects to black rather than replacing them, so
		// the red object held here turns black; the mode goes back to MODE_GRADUAL.
		diy.reset();
		assertEquals(DIYLight.MODE_GRADUAL, diy.getMode());
		assertEquals(BLACK, red.getColor());
		assertEquals(10, diy.getColors().size());
	}

	@Test
	public void groupReplacesAZoneInPlaceAndIsUsingOnlyFromTwoZones() {
		Group group = new Group();
		// An empty group reports containing any type, here 3.
		assertTrue(group.containType(3));
		group.setUsing(true);
		// Adding a zone clears using while the group has fewer than two zones; the second zone
		// makes it true.
		group.addZone(zone(0, 4));
		assertFalse(group.isUsing());
		group.addZone(zone(5, 4));
		assertTrue(group.isUsing());
		Zone replacement = zone(0, 4);
		// A zone whose index is already present replaces the old one at its position instead of
		// becoming a third entry.
		group.addZone(replacement);
		assertEquals(2, group.size());
		assertSame(replacement, group.getZones().get(0));
		assertTrue(group.containType(4));
		assertFalse(group.containType(5));
		// Removal and containZone match by index only, so zone(0, 1) removes the index-0 zone and
		// zone(5, 0) still finds index 5. Dropping back to one zone clears using.
		group.removeZone(zone(0, 1));
		assertFalse(group.containZone(zone(0, 4)));
		assertTrue(group.containZone(zone(5, 0)));
		assertFalse(group.isUsing());
		group.removeAllZone();
		assertEquals(0, group.size());
	}

	@Test
	public void styleNameAndIndex() {
		// The name joins the given name and number, and the index is the number minus one: 3 gives
		// "Style3" and 2.
		Style style = new Style("Style", 3);
		assertEquals("Style3", style.getName());
		assertEquals(2, style.getIndex());
	}

	@Test
	public void wifiCellSecurityAndItsType() {
		// Each row holds the raw string, the expected security and the expected type. A slash
		// separates security from cipher, and NONE becomes OPEN. WEP variants become SHARED and
		// keep the whole string as their type. TKIPAES reduces to TKIP.
		String[][] cases = { { "WPAPSK/AES", "WPAPSK", "AES" }, { "WPA2PSK/TKIPAES", "WPA2PSK", "TKIP" },
				{ "NONE", "OPEN", "NONE" }, { "WEP-H", "SHARED", "WEP-H" }, { "WEP-A", "SHARED", "WEP-A" },
				{ "WEP", "SHARED", "WEP" } };
		WifiCell cell = new WifiCell();
		for (String[] c : cases) {
			cell.setSecurity(c[0]);
			assertEquals(c[1], cell.getSecurity());
			assertEquals(c[2], cell.getSecurityType());
		}
	}

	@Test
	public void lightDiyColourListsHoldWhatIsSet() {
		LightDIY diy = new LightDIY();
		assertNull(diy.getRgbColors());
		// getRgbColor builds a new object on every call.
		assertNotSame(diy.getRgbColor(), diy.getRgbColor());
		LightDIY.rgbwColor rgbw = diy.getRgbwColor();
		rgbw.setW(9);
		// An rgbwColor can sit in the rgbColor list and keeps its white value there.
		diy.setRgbColors(Arrays.<LightDIY.rgbColor>asList(rgbw));
		assertEquals(9, ((LightDIY.rgbwColor) diy.getRgbColors().get(0)).getW());
	}
}
