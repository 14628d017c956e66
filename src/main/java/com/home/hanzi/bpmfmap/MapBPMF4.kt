/*
 * Supplies a fixed table of integer pairs through getPairs, building it on the first call and
 * handing back the same cached array on every later call. Each row is a two-element IntArray, and
 * the rows run in rising order of their first value, from 21991 up to 22821. Some first values
 * have no row, for example none between 21993 and 21999. Second values are not unique, so the
 * mapping is many-to-one: 22013 and 22014 both pair with 41336, and 22017 and 22120 both pair with
 * 41193. The only state is the private mMaps field, which getPairs alone reads and writes.
 */
package com.home.hanzi.bpmfmap

/**
 * The class derives from MapBase and implements MapBPMF, and the one member it overrides here is
 * getPairs. All of the table data sits inside that method, so the rows are only allocated when
 * getPairs is first called, not when an instance is constructed. Its first values stop at 22821,
 * just below the 22823 where MapBPMF5 begins, so the two tables cover separate, adjacent ranges of
 * first values. An edit that adds a row with a first value of 22823 or above here would overlap
 * the other table's range.
 */
class MapBPMF4 : MapBase(), MapBPMF {

    /**
     * Returns the whole table as an array of rows, where row[0] is the first value and row[1] the
     * value paired with it. The outer array and its rows are the cached objects themselves, not
     * copies. A caller that writes into a row therefore changes what every later call on this
     * instance returns. Because of the gaps in the first values, a row's position can't be worked
     * out by subtracting 21991 from a value. For example, the row for 21999 sits at index 3, not
     * at index 8.
     */
    override fun getPairs(): Array<IntArray> {
        // Null means the table has not been built yet. Only this check and the assignment below
        // touch mMaps, so after the first call fills it this branch is skipped and no further
        // arrays are created for this instance. The cache belongs to the instance, not to the
        // class, so two separate MapBPMF4 objects each build and hold their own copy of the same
        // rows the first time each one's getPairs is called.
        if (mMaps == null) {
            // Builds roughly five hundred two-element rows in one array literal. The rows are
            // written sorted by first value, and no first value appears twice. Nothing in this
            // code checks either property, so an edit that puts a row out of order or repeats a
            // first value goes unnoticed here. To keep the pattern, a new row for 21995 would
            // belong between the rows for 21993 and 21999. Second values stay within 40962 to
            // 41374 in this table and repeat freely; for example, 41361 appears for 22090, 22131
            // and 22276, among others.
            mMaps = arrayOf(
                intArrayOf(21991, 41179), intArrayOf(21992, 41169), intArrayOf(21993, 41327), intArrayOf(21999, 41374),
                intArrayOf(22002, 41028), intArrayOf(22006, 40962), intArrayOf(22007, 41371), intArrayOf(22009, 41098), intArrayOf(22010, 41312), intArrayOf(22012, 41006),
                intArrayOf(22013, 41336), intArrayOf(22014, 41336), intArrayOf(22015, 41065), intArrayOf(22016, 41027), intArrayOf(22017, 41193), intArrayOf(22018, 41181),
                intArrayOf(22020, 41181), intArrayOf(22022, 41065), intArrayOf(22024, 41319), intArrayOf(22025, 41179), intArrayOf(22028, 40981), intArrayOf(22029, 41114),
                intArrayOf(22030, 41128), intArrayOf(22031, 41179), intArrayOf(22032, 41211), intArrayOf(22034, 41162), intArrayOf(22035, 41121), intArrayOf(22036, 41372),
                intArrayOf(22037, 41213), intArrayOf(22038, 41300), intArrayOf(22039, 41257), intArrayOf(22043, 41005), intArrayOf(22044, 41005), intArrayOf(22045, 41158),
                intArrayOf(22047, 41034), intArrayOf(22055, 40997), intArrayOf(22057, 41159), intArrayOf(22058, 41008), intArrayOf(22060, 41294), intArrayOf(22062, 41113),
                intArrayOf(22063, 41211), intArrayOf(22064, 41178), intArrayOf(22066, 41253), intArrayOf(22067, 41143), intArrayOf(22068, 41295), intArrayOf(22069, 41211),
                intArrayOf(22070, 41325), intArrayOf(22072, 41017), intArrayOf(22073, 41096), intArrayOf(22074, 41196), intArrayOf(22075, 41208), intArrayOf(22077, 41255),
                intArrayOf(22078, 41045), intArrayOf(22079, 41170), intArrayOf(22080, 41220), intArrayOf(22081, 41368), intArrayOf(22082, 41297), intArrayOf(22085, 41143),
                intArrayOf(22086, 41305), intArrayOf(22088, 41310), intArrayOf(22089, 41045), intArrayOf(22090, 41361), intArrayOf(22092, 41324), intArrayOf(22094, 41344),
                intArrayOf(22099, 41217), intArrayOf(22103, 40985), intArrayOf(22104, 41188), intArrayOf(22105, 41199), intArrayOf(22106, 41220), intArrayOf(22110, 41348),
                intArrayOf(22112, 41040), intArrayOf(22114, 41372), intArrayOf(22115, 41236), intArrayOf(22116, 41184), intArrayOf(22117, 41080), intArrayOf(22118, 41362),
                intArrayOf(22120, 41193), intArrayOf(22121, 41368), intArrayOf(22122, 41303), intArrayOf(22123, 41341), intArrayOf(22124, 41259), intArrayOf(22125, 41181),
                intArrayOf(22126, 41363), intArrayOf(22127, 41369), intArrayOf(22128, 41365), intArrayOf(22129, 41188), intArrayOf(22130, 41142), intArrayOf(22131, 41361),
                intArrayOf(22132, 40993), intArrayOf(22134, 41128), intArrayOf(22135, 41214), intArrayOf(22136, 41038), intArrayOf(22137, 41046), intArrayOf(22142, 41349),
                intArrayOf(22143, 41295), intArrayOf(22144, 41076), intArrayOf(22145, 41027), intArrayOf(22146, 41173), intArrayOf(22147, 41060), intArrayOf(22148, 41367),
                intArrayOf(22149, 41279), intArrayOf(22150, 41171), intArrayOf(22151, 41209), intArrayOf(22156, 41178), intArrayOf(22157, 41184), intArrayOf(22158, 41171),
                intArrayOf(22159, 41049), intArrayOf(22160, 41257), intArrayOf(22163, 41316), intArrayOf(22165, 41102), intArrayOf(22167, 40970), intArrayOf(22168, 41347),
                intArrayOf(22169, 41070), intArrayOf(22170, 41349), intArrayOf(22172, 41006), intArrayOf(22173, 41165), intArrayOf(22181, 41348), intArrayOf(22182, 41094),
                intArrayOf(22183, 41102), intArrayOf(22184, 41106), intArrayOf(22186, 41045), intArrayOf(22187, 41256), intArrayOf(22188, 40983), intArrayOf(22189, 40979),
                intArrayOf(22190, 41215), intArrayOf(22194, 41035), intArrayOf(22195, 41139), intArrayOf(22196, 41348), intArrayOf(22197, 41255), intArrayOf(22198, 41351),
                intArrayOf(22199, 41290), intArrayOf(22204, 41181), intArrayOf(22205, 41243), intArrayOf(22206, 41163), intArrayOf(22208, 41228), intArrayOf(22209, 41070),
                intArrayOf(22210, 41211), intArrayOf(22211, 41316), intArrayOf(22213, 41255), intArrayOf(22214, 41252), intArrayOf(22216, 41341), intArrayOf(22217, 41103),
                intArrayOf(22218, 41091), intArrayOf(22219, 41305), intArrayOf(22220, 41326), intArrayOf(22221, 41208), intArrayOf(22225, 41223), intArrayOf(22227, 41070),
                intArrayOf(22228, 41091), intArrayOf(22231, 41356), intArrayOf(22234, 41197), intArrayOf(22235, 41325), intArrayOf(22237, 41183), intArrayOf(22238, 41162),
                intArrayOf(22239, 41214), intArrayOf(22240, 41349), intArrayOf(22241, 41089), intArrayOf(22244, 41038), intArrayOf(22245, 41155), intArrayOf(22247, 41191),
                intArrayOf(22250, 41315), intArrayOf(22251, 41158), intArrayOf(22254, 41368), intArrayOf(22256, 41145), intArrayOf(22263, 41190), intArrayOf(22265, 41101),
                intArrayOf(22266, 41119), intArrayOf(22271, 41347), intArrayOf(22273, 41349), intArrayOf(22274, 41164), intArrayOf(22275, 40985), intArrayOf(22276, 41361),
                intArrayOf(22279, 41105), intArrayOf(22280, 41204), intArrayOf(22281, 41361), intArrayOf(22282, 41201), intArrayOf(22283, 41121), intArrayOf(22284, 41245),
                intArrayOf(22285, 41356), intArrayOf(22290, 41363), intArrayOf(22291, 41363), intArrayOf(22292, 41368), intArrayOf(22294, 41054), intArrayOf(22296, 41057),
                intArrayOf(22298, 41162), intArrayOf(22299, 41341), intArrayOf(22300, 41363), intArrayOf(22302, 41104), intArrayOf(22303, 41054), intArrayOf(22304, 41342),
                intArrayOf(22306, 41053), intArrayOf(22307, 41277), intArrayOf(22312, 41301), intArrayOf(22313, 41217), intArrayOf(22314, 41341), intArrayOf(22316, 41352),
                intArrayOf(22317, 41123), intArrayOf(22318, 40979), intArrayOf(22319, 41341), intArrayOf(22320, 41027), intArrayOf(22323, 41238), intArrayOf(22324, 41225),
                intArrayOf(22331, 41193), intArrayOf(22334, 41333), intArrayOf(22336, 41222), intArrayOf(22337, 41222), intArrayOf(22341, 41199), intArrayOf(22343, 41190),
                intArrayOf(22345, 41038), intArrayOf(22346, 41024), intArrayOf(22347, 41023), intArrayOf(22348, 40975), intArrayOf(22349, 41065), intArrayOf(22350, 41153),
                intArrayOf(22351, 40989), intArrayOf(22352, 41294), intArrayOf(22353, 41156), intArrayOf(22354, 40962), intArrayOf(22369, 40987), intArrayOf(22370, 40992),
                intArrayOf(22372, 41145), intArrayOf(22374, 41065), intArrayOf(22376, 41055), intArrayOf(22377, 41134), intArrayOf(22378, 40984), intArrayOf(22379, 41032),
                intArrayOf(22381, 41069), intArrayOf(22383, 40979), intArrayOf(22384, 41191), intArrayOf(22385, 41350), intArrayOf(22386, 41019), intArrayOf(22387, 41371),
                intArrayOf(22388, 41097), intArrayOf(22389, 41197), intArrayOf(22390, 41004), intArrayOf(22391, 41149), intArrayOf(22395, 41027), intArrayOf(22396, 41251),
                intArrayOf(22397, 41101), intArrayOf(22400, 41158), intArrayOf(22402, 41245), intArrayOf(22403, 41110), intArrayOf(22411, 41216), intArrayOf(22412, 41059),
                intArrayOf(22415, 41102), intArrayOf(22419, 41130), intArrayOf(22420, 41349), intArrayOf(22421, 41172), intArrayOf(22423, 41235), intArrayOf(22424, 41017),
                intArrayOf(22425, 41126), intArrayOf(22426, 41346), intArrayOf(22427, 41035), intArrayOf(22429, 41123), intArrayOf(22430, 41250), intArrayOf(22431, 41350),
                intArrayOf(22432, 41349), intArrayOf(22434, 41133), intArrayOf(22435, 41363), intArrayOf(22436, 41029), intArrayOf(22437, 41210), intArrayOf(22446, 41140),
                intArrayOf(22453, 41373), intArrayOf(22454, 41216), intArrayOf(22456, 41363), intArrayOf(22457, 40976), intArrayOf(22458, 40989), intArrayOf(22460, 41341),
                intArrayOf(22461, 41349), intArrayOf(22463, 41217), intArrayOf(22465, 41322), intArrayOf(22466, 41137), intArrayOf(22467, 41369), intArrayOf(22470, 41203),
                intArrayOf(22471, 41365), intArrayOf(22475, 41008), intArrayOf(22476, 41116), intArrayOf(22478, 41258), intArrayOf(22479, 41348), intArrayOf(22480, 41184),
                intArrayOf(22482, 41110), intArrayOf(22484, 40985), intArrayOf(22485, 41258), intArrayOf(22492, 41344), intArrayOf(22495, 41361), intArrayOf(22496, 41017),
                intArrayOf(22497, 41352), intArrayOf(22498, 41189), intArrayOf(22499, 41328), intArrayOf(22500, 40972), intArrayOf(22501, 41258), intArrayOf(22503, 41187),
                intArrayOf(22505, 41240), intArrayOf(22508, 41039), intArrayOf(22509, 41042), intArrayOf(22510, 41065), intArrayOf(22512, 41318), intArrayOf(22513, 41260),
                intArrayOf(22514, 40977), intArrayOf(22515, 41153), intArrayOf(22516, 41222), intArrayOf(22517, 41035), intArrayOf(22518, 41341), intArrayOf(22519, 41222),
                intArrayOf(22520, 41341), intArrayOf(22521, 40989), intArrayOf(22522, 41178), intArrayOf(22523, 41229), intArrayOf(22524, 41193), intArrayOf(22525, 41335),
                intArrayOf(22528, 41139), intArrayOf(22529, 41149), intArrayOf(22530, 41066), intArrayOf(22532, 41069), intArrayOf(22533, 41183), intArrayOf(22534, 41036),
                intArrayOf(22535, 41184), intArrayOf(22536, 41136), intArrayOf(22537, 41361), intArrayOf(22538, 41368), intArrayOf(22539, 40995), intArrayOf(22540, 41119),
                intArrayOf(22541, 41054), intArrayOf(22542, 41101), intArrayOf(22544, 41342), intArrayOf(22548, 41256), intArrayOf(22553, 41349), intArrayOf(22555, 40962),
                intArrayOf(22556, 41098), intArrayOf(22557, 41121), intArrayOf(22558, 41029), intArrayOf(22560, 41172), intArrayOf(22561, 40973), intArrayOf(22563, 41361),
                intArrayOf(22564, 41049), intArrayOf(22565, 41010), intArrayOf(22567, 41282), intArrayOf(22568, 41369), intArrayOf(22569, 41137), intArrayOf(22570, 41153),
                intArrayOf(22572, 41361), intArrayOf(22573, 41165), intArrayOf(22574, 41368), intArrayOf(22575, 41346), intArrayOf(22576, 41348), intArrayOf(22577, 40973),
                intArrayOf(22578, 41178), intArrayOf(22579, 41009), intArrayOf(22580, 41257), intArrayOf(22581, 41034), intArrayOf(22582, 41055), intArrayOf(22583, 41373),
                intArrayOf(22584, 41025), intArrayOf(22585, 41231), intArrayOf(22587, 41238), intArrayOf(22589, 41136), intArrayOf(22591, 41183), intArrayOf(22600, 41178),
                intArrayOf(22601, 41178), intArrayOf(22602, 41142), intArrayOf(22603, 41351), intArrayOf(22604, 41060), intArrayOf(22605, 41258), intArrayOf(22606, 41365),
                intArrayOf(22607, 41150), intArrayOf(22609, 41326), intArrayOf(22610, 41259), intArrayOf(22611, 40997), intArrayOf(22612, 41060), intArrayOf(22613, 41360),
                intArrayOf(22615, 41054), intArrayOf(22616, 41066), intArrayOf(22617, 41196), intArrayOf(22618, 41231), intArrayOf(22619, 41094), intArrayOf(22621, 40976),
                intArrayOf(22622, 41334), intArrayOf(22626, 41352), intArrayOf(22627, 41258), intArrayOf(22628, 41219), intArrayOf(22629, 41129), intArrayOf(22632, 41127),
                intArrayOf(22635, 41052), intArrayOf(22637, 41358), intArrayOf(22639, 41097), intArrayOf(22641, 41116), intArrayOf(22644, 40977), intArrayOf(22645, 41256),
                intArrayOf(22646, 41102), intArrayOf(22649, 41198), intArrayOf(22650, 41009), intArrayOf(22651, 41006), intArrayOf(22652, 41228), intArrayOf(22653, 41267),
                intArrayOf(22654, 41260), intArrayOf(22655, 41114), intArrayOf(22656, 41241), intArrayOf(22657, 41012), intArrayOf(22658, 40964), intArrayOf(22659, 41186),
                intArrayOf(22661, 41260), intArrayOf(22662, 41027), intArrayOf(22663, 41239), intArrayOf(22664, 41153), intArrayOf(22665, 41365), intArrayOf(22666, 41032),
                intArrayOf(22667, 41256), intArrayOf(22670, 41121), intArrayOf(22671, 41200), intArrayOf(22672, 41184), intArrayOf(22673, 41027), intArrayOf(22675, 41004),
                intArrayOf(22676, 41312), intArrayOf(22680, 41198), intArrayOf(22684, 41227), intArrayOf(22685, 41196), intArrayOf(22686, 41308), intArrayOf(22687, 41217),
                intArrayOf(22688, 41274), intArrayOf(22689, 41274), intArrayOf(22691, 40985), intArrayOf(22693, 41039), intArrayOf(22694, 41022), intArrayOf(22696, 41006),
                intArrayOf(22697, 41038), intArrayOf(22699, 41297), intArrayOf(22700, 41295), intArrayOf(22702, 41035), intArrayOf(22703, 41035), intArrayOf(22705, 41047),
                intArrayOf(22707, 41023), intArrayOf(22714, 41371), intArrayOf(22715, 41200), intArrayOf(22716, 41178), intArrayOf(22717, 41196), intArrayOf(22718, 41154),
                intArrayOf(22719, 41341), intArrayOf(22721, 40962), intArrayOf(22722, 41032), intArrayOf(22725, 41365), intArrayOf(22726, 41218), intArrayOf(22727, 41065),
                intArrayOf(22728, 41115), intArrayOf(22729, 41187), intArrayOf(22734, 41220), intArrayOf(22735, 41115), intArrayOf(22737, 41160), intArrayOf(22738, 41150),
                intArrayOf(22739, 41342), intArrayOf(22740, 41043), intArrayOf(22741, 41171), intArrayOf(22742, 41282), intArrayOf(22744, 41112), intArrayOf(22745, 41146),
                intArrayOf(22746, 41102), intArrayOf(22747, 41348), intArrayOf(22749, 41356), intArrayOf(22750, 41161), intArrayOf(22751, 41106), intArrayOf(22754, 41094),
                intArrayOf(22755, 41099), intArrayOf(22756, 41290), intArrayOf(22759, 41348), intArrayOf(22760, 41112), intArrayOf(22761, 40969), intArrayOf(22763, 41259),
                intArrayOf(22764, 41289), intArrayOf(22767, 41230), intArrayOf(22772, 41223), intArrayOf(22777, 41341), intArrayOf(22778, 41158), intArrayOf(22780, 41145),
                intArrayOf(22781, 41273), intArrayOf(22782, 41014), intArrayOf(22783, 41297), intArrayOf(22787, 41119), intArrayOf(22790, 41025), intArrayOf(22796, 41101),
                intArrayOf(22797, 41017), intArrayOf(22798, 41294), intArrayOf(22799, 41209), intArrayOf(22802, 41087), intArrayOf(22804, 41143), intArrayOf(22805, 41208),
                intArrayOf(22806, 41355), intArrayOf(22807, 41363), intArrayOf(22809, 41326), intArrayOf(22810, 41035), intArrayOf(22812, 41344), intArrayOf(22816, 41133),
                intArrayOf(22818, 41015), intArrayOf(22820, 41349), intArrayOf(22821, 41160)
            )
        }
        // The !! is needed because Kotlin will not smart-cast a mutable class property, even right
        // after a null check. The branch above assigns the built table whenever mMaps was null, so
        // at this point it holds the array, and the same object is returned on this call and every
        // later one. If the assignment above were removed or made conditional, this line would
        // throw a NullPointerException on the first call instead of returning an empty table.
        return mMaps!!
    }

    /**
     * Holds the lazily built table. It starts as null and getPairs sets it once. Because it is
     * private, nothing outside this class can replace it or reset it to null. As a result, the
     * table stays as first built for the life of the instance unless some caller edits the rows it
     * got back from getPairs, since those rows are the stored objects themselves.
     */
    private var mMaps: Array<IntArray>? = null
}
