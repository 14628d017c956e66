/*
 * Provides one fixed table of integer pairs through getPairs, which builds the table the first
 * time it is asked for and hands back the same cached array on every later call. The only state is
 * the private mMaps field: it starts null, is filled once inside getPairs and is not cleared again
 * in this class. In every pair, the first element rises along the table from 23578 (0x5C1A) to
 * 24107 (0x5E2B), which are the bounds written above the class. Several different first elements
 * share the same second element.
 */
package com.home.hanzi.bpmfmap

// 0x5C1A ~ 0x5E2B
class MapBPMF6 : MapBase(), MapBPMF {
	/**
	 * Holds the table once it has been built; null means getPairs has not run yet. It is private,
	 * so only getPairs assigns it here. Once it is set, no code in this class sets it back to
	 * null, so every later call sees the identical Array object and does not rebuild it.
	 */
	private var mMaps: Array<IntArray>? = null

	/**
	 * Overrides a member from a supertype and keeps its nullable return type, but after the null
	 * check below this class never returns null. Callers get the cached array itself, not a copy.
	 * Writing into the returned IntArray objects would therefore change what every later call to
	 * getPairs sees.
	 */
	override fun getPairs(): Array<IntArray>? {
			// Lazy build: the large arrayOf literal runs only while mMaps is null. Creating a
			// MapBPMF6 does no table work until getPairs is first called, and the second and later
			// calls skip straight to the return.
			if (mMaps == null) {
				// Each intArrayOf holds exactly two Ints: the first element, then its paired
				// second element. First elements climb with gaps, for example 23578, 23583, 23586,
				// so 23579 through 23582 have no pair in this table. Second elements repeat: 23586
				// and 23594 both pair with 41359, and 23608, 23629 and 23630 all pair with 41259.
				// The table therefore cannot be read backwards to a single first element for each
				// second element.
				mMaps = arrayOf(intArrayOf(23578, 41276), intArrayOf(23583, 41213), intArrayOf(23586, 41359), intArrayOf(23588, 41347),

				intArrayOf(23589, 41096), intArrayOf(23592, 40994), intArrayOf(23594, 41359), intArrayOf(23596, 41128), intArrayOf(23600, 41231), intArrayOf(23601, 41182),

				intArrayOf(23603, 41119), intArrayOf(23607, 41134), intArrayOf(23608, 41259), intArrayOf(23609, 41349), intArrayOf(23610, 41241), intArrayOf(23611, 41151),

				intArrayOf(23612, 41069), intArrayOf(23614, 41341), intArrayOf(23615, 41071), intArrayOf(23616, 41187), intArrayOf(23617, 40979), intArrayOf(23620, 40962),

				intArrayOf(23621, 41187), intArrayOf(23622, 41180), intArrayOf(23623, 41052), intArrayOf(23624, 41202), intArrayOf(23627, 41352), intArrayOf(23628, 41030),

				intArrayOf(23629, 41259), intArrayOf(23630, 41259), intArrayOf(23631, 40984), intArrayOf(23632, 41178), intArrayOf(23633, 41210), intArrayOf(23636, 41069),

				intArrayOf(23637, 41237), intArrayOf(23638, 41208), intArrayOf(23640, 41012), intArrayOf(23641, 41368), intArrayOf(23644, 41049), intArrayOf(23645, 41020),

				intArrayOf(23648, 41054), intArrayOf(23650, 41107), intArrayOf(23651, 41208), intArrayOf(23652, 41324), intArrayOf(23653, 41107), intArrayOf(23655, 41210),

				intArrayOf(23656, 41187), intArrayOf(23657, 41188), intArrayOf(23658, 41096), intArrayOf(23660, 41260), intArrayOf(23661, 41208), intArrayOf(23662, 41251),

				intArrayOf(23663, 41058), intArrayOf(23665, 41274), intArrayOf(23667, 41213), intArrayOf(23668, 41094), intArrayOf(23673, 41341), intArrayOf(23674, 41193),

				intArrayOf(23675, 41289), intArrayOf(23676, 41352), intArrayOf(23678, 41275), intArrayOf(23686, 41346), intArrayOf(23688, 41209), intArrayOf(23689, 41352),

				intArrayOf(23690, 41180), intArrayOf(23691, 41368), intArrayOf(23692, 41178), intArrayOf(23693, 41198), intArrayOf(23695, 41357), intArrayOf(23696, 41193),

				intArrayOf(23697, 41322), intArrayOf(23698, 41198), intArrayOf(23699, 41193), intArrayOf(23700, 41250), intArrayOf(23701, 41180), intArrayOf(23709, 41234),

				intArrayOf(23711, 41350), intArrayOf(23712, 41187), intArrayOf(23713, 41136), intArrayOf(23714, 41149), intArrayOf(23715, 41133), intArrayOf(23716, 41218),

				intArrayOf(23717, 40970), intArrayOf(23718, 41094), intArrayOf(23719, 41051), intArrayOf(23720, 41202), intArrayOf(23721, 41348), intArrayOf(23722, 41017),

				intArrayOf(23723, 41212), intArrayOf(23724, 41179), intArrayOf(23725, 41101), intArrayOf(23726, 41055), intArrayOf(23727, 40989), intArrayOf(23728, 41347),

				intArrayOf(23729, 41042), intArrayOf(23731, 41362), intArrayOf(23733, 41158), intArrayOf(23734, 40987), intArrayOf(23735, 41002), intArrayOf(23736, 41373),

				intArrayOf(23750, 41168), intArrayOf(23751, 41149), intArrayOf(23752, 41103), intArrayOf(23753, 41368), intArrayOf(23754, 41017), intArrayOf(23755, 41220),

				intArrayOf(23756, 41029), intArrayOf(23758, 41116), intArrayOf(23759, 41377), intArrayOf(23760, 41130), intArrayOf(23762, 41059), intArrayOf(23763, 41341),

				intArrayOf(23764, 41004), intArrayOf(23766, 41373), intArrayOf(23767, 41356), intArrayOf(23768, 41158), intArrayOf(23769, 41222), intArrayOf(23770, 40997),

				intArrayOf(23771, 41094), intArrayOf(23774, 41143), intArrayOf(23775, 41347), intArrayOf(23784, 41368), intArrayOf(23786, 41361), intArrayOf(23788, 40968),

				intArrayOf(23789, 41196), intArrayOf(23790, 41205), intArrayOf(23792, 41025), intArrayOf(23793, 41087), intArrayOf(23796, 41213), intArrayOf(23798, 41043),

				intArrayOf(23799, 41275), intArrayOf(23800, 41258), intArrayOf(23801, 41054), intArrayOf(23803, 41190), intArrayOf(23805, 41209), intArrayOf(23807, 41352),

				intArrayOf(23808, 41116), intArrayOf(23809, 41153), intArrayOf(23814, 41147), intArrayOf(23815, 41249), intArrayOf(23819, 41159), intArrayOf(23820, 41187),

				intArrayOf(23821, 41111), intArrayOf(23822, 41193), intArrayOf(23823, 41002), intArrayOf(23825, 41145), intArrayOf(23826, 41293), intArrayOf(23828, 41312),

				intArrayOf(23830, 41345), intArrayOf(23831, 41136), intArrayOf(23833, 41105), intArrayOf(23834, 41117), intArrayOf(23835, 41188), intArrayOf(23837, 41258),

				intArrayOf(23838, 41121), intArrayOf(23839, 41349), intArrayOf(23840, 41039), intArrayOf(23842, 41240), intArrayOf(23843, 41356), intArrayOf(23844, 41346),

				intArrayOf(23845, 40979), intArrayOf(23846, 41348), intArrayOf(23847, 41331), intArrayOf(23848, 41180), intArrayOf(23849, 40977), intArrayOf(23854, 41119),

				intArrayOf(23856, 41292), intArrayOf(23857, 41300), intArrayOf(23858, 41165), intArrayOf(23859, 41361), intArrayOf(23860, 41356), intArrayOf(23861, 41350),

				intArrayOf(23862, 41025), intArrayOf(23863, 41197), intArrayOf(23864, 41038), intArrayOf(23865, 41049), intArrayOf(23866, 41341), intArrayOf(23868, 41259),

				intArrayOf(23869, 41301), intArrayOf(23871, 41368), intArrayOf(23872, 41223), intArrayOf(23873, 41153), intArrayOf(23874, 41107), intArrayOf(23875, 41348),

				intArrayOf(23877, 41134), intArrayOf(23879, 41178), intArrayOf(23881, 41053), intArrayOf(23882, 41277), intArrayOf(23883, 41009), intArrayOf(23884, 41198),

				intArrayOf(23886, 41361), intArrayOf(23888, 41115), intArrayOf(23889, 41180), intArrayOf(23890, 41348), intArrayOf(23893, 41298), intArrayOf(23897, 41149),

				intArrayOf(23902, 41054), intArrayOf(23906, 41323), intArrayOf(23907, 41046), intArrayOf(23909, 41180), intArrayOf(23911, 41097), intArrayOf(23912, 41352),

				intArrayOf(23913, 41331), intArrayOf(23915, 41292), intArrayOf(23916, 41356), intArrayOf(23919, 41311), intArrayOf(23921, 41365), intArrayOf(23922, 41070),

				intArrayOf(23927, 41331), intArrayOf(23929, 41185), intArrayOf(23930, 41096), intArrayOf(23932, 41255), intArrayOf(23933, 41029), intArrayOf(23934, 41322),

				intArrayOf(23935, 41033), intArrayOf(23936, 41054), intArrayOf(23937, 41114), intArrayOf(23938, 41239), intArrayOf(23940, 41237), intArrayOf(23942, 41319),

				intArrayOf(23943, 41202), intArrayOf(23944, 41200), intArrayOf(23945, 41295), intArrayOf(23946, 41295), intArrayOf(23949, 41208), intArrayOf(23954, 41324),

				intArrayOf(23955, 40970), intArrayOf(23956, 41199), intArrayOf(23957, 41181), intArrayOf(23959, 41113), intArrayOf(23961, 41099), intArrayOf(23962, 41096),

				intArrayOf(23964, 41184), intArrayOf(23965, 41047), intArrayOf(23966, 41035), intArrayOf(23967, 41297), intArrayOf(23968, 41181), intArrayOf(23969, 41123),

				intArrayOf(23970, 41346), intArrayOf(23975, 41341), intArrayOf(23976, 41218), intArrayOf(23977, 41087), intArrayOf(23978, 41344), intArrayOf(23980, 41341),

				intArrayOf(23981, 41368), intArrayOf(23982, 41213), intArrayOf(23983, 41178), intArrayOf(23984, 41210), intArrayOf(23985, 41149), intArrayOf(23986, 41328),

				intArrayOf(23988, 41371), intArrayOf(23989, 41295), intArrayOf(23991, 41341), intArrayOf(23992, 41284), intArrayOf(23994, 41101), intArrayOf(23996, 41361),

				intArrayOf(23997, 41362), intArrayOf(24000, 41180), intArrayOf(24002, 41208), intArrayOf(24003, 41106), intArrayOf(24006, 41351), intArrayOf(24007, 41208),

				intArrayOf(24009, 41255), intArrayOf(24011, 41143), intArrayOf(24013, 41356), intArrayOf(24015, 41204), intArrayOf(24017, 41313), intArrayOf(24018, 41104),

				intArrayOf(24020, 41032), intArrayOf(24021, 41070), intArrayOf(24022, 41348), intArrayOf(24024, 41348), intArrayOf(24029, 41246), intArrayOf(24030, 41236),

				intArrayOf(24031, 41165), intArrayOf(24032, 41186), intArrayOf(24033, 41220), intArrayOf(24034, 41253), intArrayOf(24037, 41127), intArrayOf(24038, 41294),

				intArrayOf(24039, 41196), intArrayOf(24040, 41187), intArrayOf(24043, 41352), intArrayOf(24046, 41250), intArrayOf(24048, 41097), intArrayOf(24049, 41178),

				intArrayOf(24050, 41341), intArrayOf(24051, 41325), intArrayOf(24052, 40969), intArrayOf(24055, 41215), intArrayOf(24057, 41184), intArrayOf(24061, 41220),

				intArrayOf(24062, 41184), intArrayOf(24063, 41017), intArrayOf(24066, 41259), intArrayOf(24067, 40968), intArrayOf(24068, 41033), intArrayOf(24070, 41022),

				intArrayOf(24074, 40986), intArrayOf(24076, 41208), intArrayOf(24078, 41045), intArrayOf(24081, 41066), intArrayOf(24084, 40989), intArrayOf(24085, 40986),

				intArrayOf(24086, 41050), intArrayOf(24087, 41017), intArrayOf(24088, 41098), intArrayOf(24089, 41222), intArrayOf(24090, 41236), intArrayOf(24091, 40970),

				intArrayOf(24093, 41027), intArrayOf(24095, 41341), intArrayOf(24096, 41341), intArrayOf(24097, 40984), intArrayOf(24098, 41194), intArrayOf(24099, 41189),

				intArrayOf(24100, 41279), intArrayOf(24101, 41263), intArrayOf(24104, 41264), intArrayOf(24105, 41196), intArrayOf(24107, 41259))
			}
			// Returns the cached reference, which is non-null here because the branch above has
			// just assigned it if it was empty. The final pair, 24107 with 41259, ends this table.
			// 24108 appears neither here nor in MapBPMF7, whose table starts at 24109.
			return mMaps
		}
}
