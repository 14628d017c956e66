/*
 * Supplies a second fixed table of integer pairs through getPairs, built lazily on the first call
 * and cached for every later one, in the same way as MapBPMF4. Each row is a two-element IntArray,
 * and the rows are listed in rising order of first value from 22823 to 23574. That range starts
 * just after MapBPMF4's last first value of 22821. Many first values share one second value;
 * 41292, for instance, is paired with 23376, 23382, 23383, 23388 and 23411. The private mMaps
 * field is the only state, and only getPairs touches it.
 */
package com.home.hanzi.bpmfmap

/**
 * Extends MapBase and implements MapBPMF, overriding getPairs to return its own rows. Its range of
 * first values, 22823 to 23574, does not overlap MapBPMF4's range of 21991 to 22821. The two
 * classes have the same structure and differ only in the rows they hold. Code that reads both
 * tables together sees no shared first values between them. Adding a row below 22823 here would
 * break that separation between the two tables.
 */
class MapBPMF5 : MapBase(), MapBPMF {

    /**
     * Returns the cached table itself, not a copy, so the outer array and every row are shared by
     * all callers of this instance. Writing into one row changes the result of every later call.
     * The first values skip numbers, for example 22824 and 22832. As a result, index and value
     * don't line up: the row for 22825 is at index 1, but the row for 22828 is at index 4, and the
     * row for 22833 is at index 8.
     */
    override fun getPairs(): Array<IntArray> {
        // A null value means the rows have not been built. After the assignment below runs once,
        // this test is false for the rest of the instance's life, so the array literal is
        // evaluated at most once per instance. It runs again only if a new MapBPMF5 object is
        // created, because mMaps is an instance field and each object keeps its own cache.
        if (mMaps == null) {
            // Creates roughly five hundred rows in one literal, written sorted by first value with
            // no first value repeated. Neither rule is checked here, so keeping the order is up to
            // whoever edits the list. For example, a new row for 22824 would go between the rows
            // for 22823 and 22825. Second values lie between 40962 and 41377; the highest, 41377,
            // belongs to 23570. Pairs like 23120 and 23121, which both hold 41354, show that equal
            // second values are expected.
            mMaps = arrayOf(
                intArrayOf(22823, 41040), intArrayOf(22825, 41052), intArrayOf(22826, 41062), intArrayOf(22827, 41017),
                intArrayOf(22828, 41122), intArrayOf(22829, 41346), intArrayOf(22830, 41350), intArrayOf(22831, 41175), intArrayOf(22833, 41259), intArrayOf(22839, 41341),
                intArrayOf(22840, 41140), intArrayOf(22844, 41146), intArrayOf(22846, 41179), intArrayOf(22848, 41014), intArrayOf(22852, 41348), intArrayOf(22853, 40990),
                intArrayOf(22855, 41193), intArrayOf(22856, 41085), intArrayOf(22857, 41025), intArrayOf(22858, 41210), intArrayOf(22862, 41143), intArrayOf(22863, 41304),
                intArrayOf(22864, 41163), intArrayOf(22865, 41193), intArrayOf(22867, 41232), intArrayOf(22868, 40975), intArrayOf(22869, 41341), intArrayOf(22871, 41063),
                intArrayOf(22872, 41307), intArrayOf(22874, 41208), intArrayOf(22876, 41020), intArrayOf(22880, 41032), intArrayOf(22881, 41371), intArrayOf(22882, 41269),
                intArrayOf(22887, 41371), intArrayOf(22889, 41098), intArrayOf(22890, 41035), intArrayOf(22891, 41364), intArrayOf(22893, 41259), intArrayOf(22894, 41023),
                intArrayOf(22896, 40972), intArrayOf(22897, 41098), intArrayOf(22898, 41251), intArrayOf(22899, 41081), intArrayOf(22900, 41077), intArrayOf(22902, 41085),
                intArrayOf(22903, 41198), intArrayOf(22904, 41183), intArrayOf(22905, 41060), intArrayOf(22907, 41089), intArrayOf(22908, 41250), intArrayOf(22909, 41171),
                intArrayOf(22910, 41213), intArrayOf(22911, 41022), intArrayOf(22912, 41178), intArrayOf(22913, 41262), intArrayOf(22914, 41279), intArrayOf(22915, 41020),
                intArrayOf(22916, 41359), intArrayOf(22917, 41166), intArrayOf(22922, 41289), intArrayOf(22925, 41348), intArrayOf(22926, 41208), intArrayOf(22927, 41358),
                intArrayOf(22928, 41231), intArrayOf(22930, 41034), intArrayOf(22931, 41178), intArrayOf(22934, 41346), intArrayOf(22935, 41184), intArrayOf(22936, 41364),
                intArrayOf(22937, 40999), intArrayOf(22941, 41230), intArrayOf(22942, 41072), intArrayOf(22944, 41083), intArrayOf(22945, 41214), intArrayOf(22946, 41023),
                intArrayOf(22947, 40962), intArrayOf(22948, 41361), intArrayOf(22949, 41055), intArrayOf(22950, 41025), intArrayOf(22951, 41363), intArrayOf(22952, 41024),
                intArrayOf(22958, 41069), intArrayOf(22959, 41236), intArrayOf(22961, 41235), intArrayOf(22962, 41040), intArrayOf(22963, 41069), intArrayOf(22964, 41363),
                intArrayOf(22965, 41064), intArrayOf(22966, 41219), intArrayOf(22969, 41009), intArrayOf(22970, 41006), intArrayOf(22971, 41193), intArrayOf(22972, 40962),
                intArrayOf(22973, 41275), intArrayOf(22974, 41195), intArrayOf(22976, 41168), intArrayOf(22977, 41217), intArrayOf(22979, 41240), intArrayOf(22981, 40974),
                intArrayOf(22982, 41004), intArrayOf(22983, 41017), intArrayOf(22984, 41101), intArrayOf(22986, 41180), intArrayOf(22987, 41259), intArrayOf(22988, 41288),
                intArrayOf(22989, 41274), intArrayOf(22990, 41350), intArrayOf(22991, 41012), intArrayOf(22992, 41180), intArrayOf(22993, 41119), intArrayOf(22994, 41325),
                intArrayOf(22995, 41216), intArrayOf(22996, 41356), intArrayOf(22998, 41187), intArrayOf(23000, 40983), intArrayOf(23002, 41346), intArrayOf(23003, 41059),
                intArrayOf(23004, 41185), intArrayOf(23005, 41260), intArrayOf(23006, 41178), intArrayOf(23008, 41276), intArrayOf(23009, 41141), intArrayOf(23011, 41181),
                intArrayOf(23012, 41133), intArrayOf(23013, 41004), intArrayOf(23014, 41183), intArrayOf(23016, 41341), intArrayOf(23017, 41073), intArrayOf(23018, 41222),
                intArrayOf(23020, 41178), intArrayOf(23021, 41213), intArrayOf(23022, 41176), intArrayOf(23025, 41140), intArrayOf(23026, 41348), intArrayOf(23027, 41003),
                intArrayOf(23028, 41095), intArrayOf(23029, 40989), intArrayOf(23030, 41348), intArrayOf(23031, 41347), intArrayOf(23034, 41213), intArrayOf(23035, 41349),
                intArrayOf(23036, 41241), intArrayOf(23037, 41123), intArrayOf(23038, 41204), intArrayOf(23039, 41292), intArrayOf(23040, 41331), intArrayOf(23041, 41356),
                intArrayOf(23043, 41353), intArrayOf(23049, 40984), intArrayOf(23050, 41213), intArrayOf(23052, 41094), intArrayOf(23055, 41014), intArrayOf(23057, 41327),
                intArrayOf(23059, 41356), intArrayOf(23061, 41111), intArrayOf(23062, 41243), intArrayOf(23063, 41033), intArrayOf(23064, 41075), intArrayOf(23065, 41216),
                intArrayOf(23067, 41361), intArrayOf(23068, 41083), intArrayOf(23070, 41328), intArrayOf(23071, 41189), intArrayOf(23072, 41275), intArrayOf(23075, 41027),
                intArrayOf(23077, 41368), intArrayOf(23081, 41357), intArrayOf(23085, 41208), intArrayOf(23086, 41348), intArrayOf(23091, 41094), intArrayOf(23093, 41187),
                intArrayOf(23094, 41202), intArrayOf(23095, 41245), intArrayOf(23096, 41193), intArrayOf(23097, 41213), intArrayOf(23100, 41257), intArrayOf(23102, 41342),
                intArrayOf(23104, 41368), intArrayOf(23105, 41114), intArrayOf(23106, 41001), intArrayOf(23107, 41315), intArrayOf(23108, 40991), intArrayOf(23110, 40987),
                intArrayOf(23111, 41318), intArrayOf(23112, 41101), intArrayOf(23113, 41357), intArrayOf(23114, 40964), intArrayOf(23116, 41260), intArrayOf(23117, 41193),
                intArrayOf(23120, 41354), intArrayOf(23121, 41354), intArrayOf(23122, 41065), intArrayOf(23123, 41020), intArrayOf(23125, 41180), intArrayOf(23126, 41052),
                intArrayOf(23127, 41069), intArrayOf(23128, 41204), intArrayOf(23130, 41164), intArrayOf(23131, 41186), intArrayOf(23132, 41198), intArrayOf(23133, 41032),
                intArrayOf(23134, 41216), intArrayOf(23135, 41158), intArrayOf(23136, 41357), intArrayOf(23138, 40962), intArrayOf(23140, 41236), intArrayOf(23141, 41243),
                intArrayOf(23142, 41017), intArrayOf(23143, 41186), intArrayOf(23145, 41348), intArrayOf(23146, 41115), intArrayOf(23148, 41349), intArrayOf(23149, 41342),
                intArrayOf(23152, 41032), intArrayOf(23159, 41053), intArrayOf(23160, 41350), intArrayOf(23162, 41352), intArrayOf(23163, 41089), intArrayOf(23164, 41243),
                intArrayOf(23165, 41179), intArrayOf(23167, 41217), intArrayOf(23171, 41287), intArrayOf(23172, 41009), intArrayOf(23178, 41198), intArrayOf(23179, 41247),
                intArrayOf(23180, 41010), intArrayOf(23182, 41180), intArrayOf(23183, 41037), intArrayOf(23184, 41208), intArrayOf(23186, 41009), intArrayOf(23187, 41165),
                intArrayOf(23188, 41001), intArrayOf(23189, 41373), intArrayOf(23191, 41219), intArrayOf(23194, 41009), intArrayOf(23195, 41363), intArrayOf(23196, 41238),
                intArrayOf(23197, 41197), intArrayOf(23198, 41254), intArrayOf(23199, 41210), intArrayOf(23202, 41010), intArrayOf(23205, 40982), intArrayOf(23206, 41356),
                intArrayOf(23207, 41353), intArrayOf(23209, 41158), intArrayOf(23212, 40973), intArrayOf(23214, 41064), intArrayOf(23215, 41123), intArrayOf(23216, 41304),
                intArrayOf(23217, 41346), intArrayOf(23218, 40979), intArrayOf(23219, 41208), intArrayOf(23220, 41363), intArrayOf(23221, 41351), intArrayOf(23222, 41284),
                intArrayOf(23223, 41279), intArrayOf(23224, 41241), intArrayOf(23225, 41097), intArrayOf(23226, 41009), intArrayOf(23227, 40992), intArrayOf(23228, 41371),
                intArrayOf(23229, 41005), intArrayOf(23230, 41133), intArrayOf(23231, 41143), intArrayOf(23232, 41199), intArrayOf(23233, 41179), intArrayOf(23234, 41335),
                intArrayOf(23236, 41363), intArrayOf(23238, 41365), intArrayOf(23239, 41003), intArrayOf(23240, 41351), intArrayOf(23241, 41178), intArrayOf(23242, 41326),
                intArrayOf(23243, 41071), intArrayOf(23244, 41213), intArrayOf(23245, 41346), intArrayOf(23253, 41341), intArrayOf(23254, 40981), intArrayOf(23255, 41361),
                intArrayOf(23256, 41112), intArrayOf(23257, 41219), intArrayOf(23258, 41012), intArrayOf(23259, 41341), intArrayOf(23260, 41239), intArrayOf(23261, 41155),
                intArrayOf(23262, 41365), intArrayOf(23263, 41069), intArrayOf(23264, 41094), intArrayOf(23265, 41027), intArrayOf(23266, 41123), intArrayOf(23267, 41348),
                intArrayOf(23269, 41228), intArrayOf(23270, 41257), intArrayOf(23272, 41173), intArrayOf(23273, 41090), intArrayOf(23274, 41113), intArrayOf(23275, 41006),
                intArrayOf(23276, 41233), intArrayOf(23277, 41158), intArrayOf(23278, 41158), intArrayOf(23283, 40980), intArrayOf(23284, 41119), intArrayOf(23285, 41352),
                intArrayOf(23286, 41196), intArrayOf(23287, 41055), intArrayOf(23288, 41237), intArrayOf(23289, 41010), intArrayOf(23290, 41222), intArrayOf(23291, 41213),
                intArrayOf(23293, 41096), intArrayOf(23295, 41159), intArrayOf(23297, 41047), intArrayOf(23298, 41222), intArrayOf(23299, 41217), intArrayOf(23301, 41159),
                intArrayOf(23303, 41162), intArrayOf(23304, 41286), intArrayOf(23305, 41208), intArrayOf(23307, 41255), intArrayOf(23308, 41181), intArrayOf(23311, 41022),
                intArrayOf(23312, 41213), intArrayOf(23315, 41255), intArrayOf(23316, 41022), intArrayOf(23318, 40962), intArrayOf(23319, 41274), intArrayOf(23321, 41200),
                intArrayOf(23322, 41098), intArrayOf(23323, 41163), intArrayOf(23325, 41071), intArrayOf(23326, 41039), intArrayOf(23328, 41321), intArrayOf(23329, 41369),
                intArrayOf(23331, 41076), intArrayOf(23332, 41005), intArrayOf(23333, 41051), intArrayOf(23334, 41254), intArrayOf(23335, 41184), intArrayOf(23336, 41309),
                intArrayOf(23338, 40983), intArrayOf(23340, 41217), intArrayOf(23341, 41085), intArrayOf(23342, 41348), intArrayOf(23343, 41062), intArrayOf(23344, 41351),
                intArrayOf(23346, 41071), intArrayOf(23348, 41351), intArrayOf(23352, 41275), intArrayOf(23356, 41097), intArrayOf(23357, 41363), intArrayOf(23358, 41115),
                intArrayOf(23359, 41348), intArrayOf(23360, 41267), intArrayOf(23363, 41075), intArrayOf(23365, 41213), intArrayOf(23367, 41267), intArrayOf(23368, 41263),
                intArrayOf(23371, 41094), intArrayOf(23372, 41104), intArrayOf(23373, 41348), intArrayOf(23374, 41223), intArrayOf(23376, 41292), intArrayOf(23377, 41180),
                intArrayOf(23379, 41188), intArrayOf(23380, 41147), intArrayOf(23381, 41364), intArrayOf(23382, 41292), intArrayOf(23383, 41292), intArrayOf(23384, 41314),
                intArrayOf(23386, 41017), intArrayOf(23387, 40970), intArrayOf(23388, 41292), intArrayOf(23389, 41211), intArrayOf(23391, 41015), intArrayOf(23394, 40973),
                intArrayOf(23395, 41178), intArrayOf(23396, 41119), intArrayOf(23397, 41077), intArrayOf(23401, 41169), intArrayOf(23403, 41330), intArrayOf(23404, 41087),
                intArrayOf(23406, 41315), intArrayOf(23408, 41260), intArrayOf(23409, 41255), intArrayOf(23410, 41342), intArrayOf(23411, 41292), intArrayOf(23413, 41017),
                intArrayOf(23415, 41094), intArrayOf(23416, 41218), intArrayOf(23418, 41279), intArrayOf(23419, 41085), intArrayOf(23421, 41070), intArrayOf(23423, 41104),
                intArrayOf(23425, 41223), intArrayOf(23427, 41060), intArrayOf(23428, 41123), intArrayOf(23429, 41234), intArrayOf(23431, 41361), intArrayOf(23432, 41273),
                intArrayOf(23433, 41373), intArrayOf(23435, 41331), intArrayOf(23436, 41357), intArrayOf(23438, 41346), intArrayOf(23439, 41166), intArrayOf(23442, 41229),
                intArrayOf(23443, 40997), intArrayOf(23445, 41046), intArrayOf(23447, 41298), intArrayOf(23448, 41124), intArrayOf(23449, 41236), intArrayOf(23450, 41033),
                intArrayOf(23451, 41357), intArrayOf(23452, 41341), intArrayOf(23458, 41149), intArrayOf(23459, 41219), intArrayOf(23460, 41259), intArrayOf(23461, 41347),
                intArrayOf(23462, 41163), intArrayOf(23463, 41341), intArrayOf(23464, 41051), intArrayOf(23468, 41258), intArrayOf(23469, 41205), intArrayOf(23470, 41127),
                intArrayOf(23472, 41301), intArrayOf(23475, 41169), intArrayOf(23476, 41348), intArrayOf(23477, 41211), intArrayOf(23478, 41179), intArrayOf(23480, 41256),
                intArrayOf(23481, 41284), intArrayOf(23487, 41326), intArrayOf(23488, 41318), intArrayOf(23489, 41305), intArrayOf(23490, 41178), intArrayOf(23492, 41178),
                intArrayOf(23493, 41349), intArrayOf(23494, 40997), intArrayOf(23495, 41152), intArrayOf(23498, 41238), intArrayOf(23499, 41183), intArrayOf(23500, 41017),
                intArrayOf(23501, 41076), intArrayOf(23502, 40967), intArrayOf(23504, 41009), intArrayOf(23505, 41199), intArrayOf(23506, 41173), intArrayOf(23507, 41361),
                intArrayOf(23508, 41259), intArrayOf(23510, 41184), intArrayOf(23512, 41222), intArrayOf(23513, 41361), intArrayOf(23518, 41006), intArrayOf(23519, 41250),
                intArrayOf(23520, 41187), intArrayOf(23521, 41120), intArrayOf(23522, 41199), intArrayOf(23523, 41158), intArrayOf(23524, 41352), intArrayOf(23525, 41096),
                intArrayOf(23526, 41259), intArrayOf(23527, 41076), intArrayOf(23528, 41234), intArrayOf(23529, 41275), intArrayOf(23530, 41356), intArrayOf(23531, 41210),
                intArrayOf(23532, 41144), intArrayOf(23534, 41096), intArrayOf(23535, 41190), intArrayOf(23536, 41163), intArrayOf(23537, 41341), intArrayOf(23538, 41341),
                intArrayOf(23541, 41249), intArrayOf(23542, 40973), intArrayOf(23544, 41314), intArrayOf(23546, 41325), intArrayOf(23553, 41025), intArrayOf(23555, 41017),
                intArrayOf(23556, 41269), intArrayOf(23559, 41185), intArrayOf(23560, 41228), intArrayOf(23561, 41356), intArrayOf(23562, 41297), intArrayOf(23563, 41220),
                intArrayOf(23564, 41260), intArrayOf(23565, 41036), intArrayOf(23566, 41043), intArrayOf(23567, 41211), intArrayOf(23568, 41178), intArrayOf(23569, 41272),
                intArrayOf(23570, 41377), intArrayOf(23573, 41128), intArrayOf(23574, 41183)
            )
        }
        // Kotlin cannot smart-cast the mutable property mMaps, so !! turns the nullable type into
        // the non-null return type. It cannot throw on the first call, because the branch above
        // has just filled mMaps when it was null. Every call returns this same array object, so
        // callers share it and see one another's writes to its rows.
        return mMaps!!
    }

    /**
     * Stores the built table for this instance. It starts out null and getPairs fills it once.
     * Being private, it cannot be swapped or cleared from outside this class, so the table keeps
     * the rows it was built with, unless a caller edits the returned rows, which are the stored
     * objects themselves.
     */
    private var mMaps: Array<IntArray>? = null
}
