/*
 * Tests SaveData's ranking against ten entries, p1 at 100 up to p10 at 1000, written before each
 * test. dataProcess returns the place a score would take, counting from 0. The table is written
 * only when its last argument is true.
 */
package com.solvotro.rabbit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The high-score table in the app's scores.txt: ranking, the top-10 cut and repeated names. */
@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {
	private SaveData save;

	@Before
	public void setUp() {
		save = new SaveData(RuntimeEnvironment.getApplication());
		Map<String, Integer> table = new TreeMap<String, Integer>();
		for (int i = 1; i <= 10; i++)
			table.put("p" + i, i * 100);
		save.writeData(table);
	}

	@Test
	public void rankIsThePlaceAmongTheTopTenAndACheckSavesNothing() {
		// 5000 beats all, for place 0. 150 beats only p1's 100, for place 9. 50 gets 10, outside
		// the top ten, and nothing is saved.
		assertEquals(0, save.dataProcess("top", 5000, false));
		assertEquals(9, save.dataProcess("last", 150, false));
		assertEquals(10, save.dataProcess("out", 50, false));
		assertEquals(10, save.read().size());
		assertFalse(save.read().containsKey("top"));
	}

	@Test
	public void savingKeepsTheTopTenHighestFirst() {
		// 650 comes after 1000, 900, 800 and 700, so it takes place 4, and p1, the lowest, is cut.
		assertEquals(4, save.dataProcess("Ann", 650, true));
		Map<String, Integer> table = save.read();
		assertEquals(10, table.size());
		assertEquals(Integer.valueOf(650), table.get("Ann"));
		assertFalse(table.containsKey("p1"));
	}

	@Test
	public void aRepeatedNameIsKeptAsASecondEntry() {
		// The old p10 entry stays, and the new score is stored under a second key starting with
		// "p10:".
		assertEquals(0, save.dataProcess("p10", 2000, true));
		Map<String, Integer> table = save.read();
		assertEquals(Integer.valueOf(1000), table.get("p10"));
		String second = null;
		for (String key : table.keySet())
			if (key.startsWith("p10:"))
				second = key;
		assertTrue(second != null);
		assertEquals(Integer.valueOf(2000), table.get(second));
	}
}
