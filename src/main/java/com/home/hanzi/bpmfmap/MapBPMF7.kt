/*
 * Supplies the next fixed table of integer pairs after MapBPMF6, using the same lazy-cache
 * pattern. getPairs fills the private mMaps field on its first call and returns that same array
 * afterwards. First elements run upward from 24109 (0x5E2D) to 24856 (0x6118), the bounds noted
 * above the class, and pick up just past the last pair of MapBPMF6 with 24108 skipped. Second
 * elements often repeat across different first elements, so the data is a many-to-one pairing, not
 * a one-to-one one. No other field or method exists in this class, so the only ordering rule is
 * that the table exists only after getPairs has run once.
 */
package com.home.hanzi.bpmfmap

// 0x5E2D ~ 0x6118
class MapBPMF7 : MapBase(), MapBPMF {
	/**
	 * Lazily filled store for the pair table, null until getPairs first builds it. Only getPairs
	 * writes it, and nothing in this class resets it. After the first call, repeated calls return
	 * one shared Array instance instead of building new ones.
	 */
	private var mMaps: Array<IntArray>? = null

	/**
	 * Keeps the nullable Array<IntArray> return type of the overridden declaration. In this class
	 * the value returned is always the non-null table, because the check below fills mMaps before
	 * the return is reached. The array and its inner IntArray objects are returned by reference.
	 * Any caller that changes an element alters the data every other caller of this instance will
	 * read from then on.
	 */
	override fun getPairs(): Array<IntArray>? {
			// Only the first call finds mMaps null and evaluates the literal below. Every later
			// call skips it, so the cost of allocating several hundred small IntArray objects is
			// paid once per MapBPMF7 instance, not once per lookup.
			if (mMaps == null) {
				// Every row is a two-element IntArray, first element then second element, listed
				// in rising order of the first element. Gaps mean some first elements are absent.
				// 24110 through 24114 sit between 24109 and 24115, and 24691 through 24702 sit
				// between 24690 and 24703, so none of these has a pair here. Second elements are
				// shared: 24529 and 24530 both give 41061, 24703 and 24704 both give 41365, and
				// 24761 and 24762 both give 41124.
				mMaps = arrayOf(intArrayOf(24109, 41208), intArrayOf(24115, 41239), intArrayOf(24116, 41268), intArrayOf(24118, 41042),

				intArrayOf(24119, 41356), intArrayOf(24120, 41257), intArrayOf(24125, 41010), intArrayOf(24126, 41034), intArrayOf(24128, 41240), intArrayOf(24129, 41217),

				intArrayOf(24131, 41356), intArrayOf(24132, 41354), intArrayOf(24133, 41017), intArrayOf(24138, 41127), intArrayOf(24139, 40992), intArrayOf(24140, 41165),

				intArrayOf(24141, 41043), intArrayOf(24142, 40997), intArrayOf(24143, 41179), intArrayOf(24147, 41338), intArrayOf(24148, 41012), intArrayOf(24149, 41004),

				intArrayOf(24151, 41121), intArrayOf(24152, 41300), intArrayOf(24153, 41004), intArrayOf(24155, 41239), intArrayOf(24156, 41191), intArrayOf(24157, 41255),

				intArrayOf(24159, 41222), intArrayOf(24160, 41158), intArrayOf(24161, 41022), intArrayOf(24162, 41248), intArrayOf(24163, 40962), intArrayOf(24166, 40997),

				intArrayOf(24167, 41196), intArrayOf(24168, 41255), intArrayOf(24169, 41023), intArrayOf(24170, 41015), intArrayOf(24171, 40976), intArrayOf(24172, 41254),

				intArrayOf(24173, 40998), intArrayOf(24174, 41242), intArrayOf(24175, 41180), intArrayOf(24176, 41213), intArrayOf(24178, 41134), intArrayOf(24179, 40984),

				intArrayOf(24180, 41073), intArrayOf(24181, 41183), intArrayOf(24182, 40967), intArrayOf(24184, 41216), intArrayOf(24185, 41134), intArrayOf(24187, 41163),

				intArrayOf(24188, 41347), intArrayOf(24189, 41347), intArrayOf(24190, 41178), intArrayOf(24192, 40979), intArrayOf(24194, 41300), intArrayOf(24196, 41230),

				intArrayOf(24199, 40962), intArrayOf(24200, 41199), intArrayOf(24201, 41038), intArrayOf(24202, 41248), intArrayOf(24203, 41123), intArrayOf(24204, 41342),

				intArrayOf(24205, 40971), intArrayOf(24207, 41217), intArrayOf(24213, 41027), intArrayOf(24214, 40990), intArrayOf(24215, 41032), intArrayOf(24218, 41137),

				intArrayOf(24219, 41309), intArrayOf(24220, 41017), intArrayOf(24224, 41215), intArrayOf(24226, 41222), intArrayOf(24227, 41051), intArrayOf(24228, 41222),

				intArrayOf(24229, 41212), intArrayOf(24230, 41034), intArrayOf(24231, 41294), intArrayOf(24232, 41196), intArrayOf(24234, 41123), intArrayOf(24235, 41139),

				intArrayOf(24236, 40994), intArrayOf(24237, 41053), intArrayOf(24238, 41347), intArrayOf(24240, 40967), intArrayOf(24241, 41258), intArrayOf(24242, 41111),

				intArrayOf(24243, 40972), intArrayOf(24244, 41178), intArrayOf(24245, 41373), intArrayOf(24246, 41260), intArrayOf(24247, 41155), intArrayOf(24248, 41365),

				intArrayOf(24249, 41055), intArrayOf(24254, 41361), intArrayOf(24257, 41317), intArrayOf(24258, 41215), intArrayOf(24260, 41182), intArrayOf(24261, 41168),

				intArrayOf(24262, 41162), intArrayOf(24263, 41097), intArrayOf(24264, 41209), intArrayOf(24265, 41098), intArrayOf(24266, 41116), intArrayOf(24267, 41336),

				intArrayOf(24268, 41222), intArrayOf(24270, 41201), intArrayOf(24273, 41184), intArrayOf(24274, 41371), intArrayOf(24275, 41141), intArrayOf(24276, 41114),

				intArrayOf(24277, 41349), intArrayOf(24278, 41096), intArrayOf(24279, 41042), intArrayOf(24280, 41102), intArrayOf(24281, 41341), intArrayOf(24282, 41242),

				intArrayOf(24283, 41255), intArrayOf(24284, 41054), intArrayOf(24285, 41325), intArrayOf(24286, 41214), intArrayOf(24287, 40999), intArrayOf(24288, 41257),

				intArrayOf(24289, 41352), intArrayOf(24290, 41020), intArrayOf(24291, 41126), intArrayOf(24293, 41142), intArrayOf(24294, 40962), intArrayOf(24295, 41200),

				intArrayOf(24296, 41210), intArrayOf(24297, 41099), intArrayOf(24300, 41102), intArrayOf(24302, 41351), intArrayOf(24303, 41213), intArrayOf(24305, 41365),

				intArrayOf(24306, 41094), intArrayOf(24307, 41053), intArrayOf(24310, 41348), intArrayOf(24311, 41053), intArrayOf(24314, 41183), intArrayOf(24318, 41127),

				intArrayOf(24319, 41073), intArrayOf(24321, 40965), intArrayOf(24322, 41341), intArrayOf(24324, 41080), intArrayOf(24325, 41023), intArrayOf(24327, 41348),

				intArrayOf(24328, 41341), intArrayOf(24330, 40962), intArrayOf(24331, 41341), intArrayOf(24335, 41259), intArrayOf(24338, 41259), intArrayOf(24339, 41127),

				intArrayOf(24340, 41030), intArrayOf(24341, 41349), intArrayOf(24343, 41017), intArrayOf(24344, 41166), intArrayOf(24346, 41056), intArrayOf(24347, 41241),

				intArrayOf(24349, 40969), intArrayOf(24351, 41027), intArrayOf(24354, 41063), intArrayOf(24355, 41017), intArrayOf(24356, 41027), intArrayOf(24358, 41213),

				intArrayOf(24359, 41158), intArrayOf(24360, 41253), intArrayOf(24361, 41077), intArrayOf(24365, 40997), intArrayOf(24366, 41204), intArrayOf(24368, 41272),

				intArrayOf(24369, 41280), intArrayOf(24371, 41186), intArrayOf(24373, 41239), intArrayOf(24374, 41185), intArrayOf(24375, 41200), intArrayOf(24376, 40995),

				intArrayOf(24380, 40962), intArrayOf(24384, 41133), intArrayOf(24387, 40962), intArrayOf(24388, 41152), intArrayOf(24390, 40963), intArrayOf(24392, 41065),

				intArrayOf(24393, 41121), intArrayOf(24394, 41185), intArrayOf(24395, 41166), intArrayOf(24396, 40997), intArrayOf(24398, 41357), intArrayOf(24399, 41188),

				intArrayOf(24404, 41102), intArrayOf(24406, 41057), intArrayOf(24407, 41162), intArrayOf(24408, 41222), intArrayOf(24409, 41162), intArrayOf(24413, 41341),

				intArrayOf(24418, 41216), intArrayOf(24420, 41059), intArrayOf(24421, 41348), intArrayOf(24423, 41361), intArrayOf(24425, 41318), intArrayOf(24426, 40964),

				intArrayOf(24427, 41030), intArrayOf(24428, 40966), intArrayOf(24429, 40995), intArrayOf(24431, 40981), intArrayOf(24432, 41239), intArrayOf(24433, 41351),

				intArrayOf(24435, 41241), intArrayOf(24436, 41225), intArrayOf(24438, 41178), intArrayOf(24439, 41024), intArrayOf(24440, 41231), intArrayOf(24441, 41341),

				intArrayOf(24444, 40962), intArrayOf(24445, 41027), intArrayOf(24446, 41101), intArrayOf(24447, 41017), intArrayOf(24448, 41359), intArrayOf(24449, 41240),

				intArrayOf(24450, 41310), intArrayOf(24453, 41042), intArrayOf(24454, 41208), intArrayOf(24455, 41220), intArrayOf(24456, 41174), intArrayOf(24457, 41350),

				intArrayOf(24458, 41162), intArrayOf(24459, 41107), intArrayOf(24460, 41172), intArrayOf(24464, 41217), intArrayOf(24465, 41186), intArrayOf(24466, 41054),

				intArrayOf(24470, 41315), intArrayOf(24471, 41041), intArrayOf(24472, 40988), intArrayOf(24473, 41208), intArrayOf(24475, 41178), intArrayOf(24476, 41257),

				intArrayOf(24478, 41315), intArrayOf(24479, 41236), intArrayOf(24480, 41111), intArrayOf(24481, 41361), intArrayOf(24485, 41241), intArrayOf(24486, 41179),

				intArrayOf(24488, 41165), intArrayOf(24489, 41017), intArrayOf(24490, 41220), intArrayOf(24491, 41356), intArrayOf(24492, 40994), intArrayOf(24493, 41346),

				intArrayOf(24494, 41356), intArrayOf(24495, 41208), intArrayOf(24498, 41241), intArrayOf(24501, 41240), intArrayOf(24502, 40963), intArrayOf(24503, 41041),

				intArrayOf(24505, 41251), intArrayOf(24507, 41356), intArrayOf(24508, 41181), intArrayOf(24509, 41162), intArrayOf(24510, 41009), intArrayOf(24511, 41106),

				intArrayOf(24512, 41215), intArrayOf(24513, 40973), intArrayOf(24515, 41214), intArrayOf(24517, 40962), intArrayOf(24521, 41043), intArrayOf(24524, 41178),

				intArrayOf(24525, 41289), intArrayOf(24527, 41198), intArrayOf(24528, 41065), intArrayOf(24529, 41061), intArrayOf(24530, 41061), intArrayOf(24532, 41193),

				intArrayOf(24533, 41062), intArrayOf(24534, 41314), intArrayOf(24535, 41222), intArrayOf(24536, 41359), intArrayOf(24537, 41014), intArrayOf(24541, 41052),

				intArrayOf(24542, 41002), intArrayOf(24544, 41231), intArrayOf(24545, 41249), intArrayOf(24547, 41178), intArrayOf(24548, 41352), intArrayOf(24549, 41208),

				intArrayOf(24552, 41357), intArrayOf(24554, 41331), intArrayOf(24555, 41142), intArrayOf(24557, 40965), intArrayOf(24558, 41222), intArrayOf(24559, 41241),

				intArrayOf(24561, 41256), intArrayOf(24563, 41058), intArrayOf(24564, 41198), intArrayOf(24565, 41073), intArrayOf(24567, 41221), intArrayOf(24568, 41072),

				intArrayOf(24570, 41213), intArrayOf(24571, 41214), intArrayOf(24573, 41158), intArrayOf(24575, 41023), intArrayOf(24576, 41161), intArrayOf(24585, 40973),

				intArrayOf(24586, 41253), intArrayOf(24587, 41002), intArrayOf(24588, 40979), intArrayOf(24589, 41294), intArrayOf(24590, 41306), intArrayOf(24591, 41350),

				intArrayOf(24592, 41152), intArrayOf(24593, 40974), intArrayOf(24594, 41077), intArrayOf(24595, 41087), intArrayOf(24596, 41240), intArrayOf(24597, 40986),

				intArrayOf(24598, 40968), intArrayOf(24599, 41050), intArrayOf(24601, 41158), intArrayOf(24602, 41187), intArrayOf(24603, 41040), intArrayOf(24604, 41101),

				intArrayOf(24605, 41325), intArrayOf(24606, 41236), intArrayOf(24608, 41042), intArrayOf(24609, 41341), intArrayOf(24610, 41054), intArrayOf(24612, 41017),

				intArrayOf(24613, 41178), intArrayOf(24614, 40995), intArrayOf(24615, 41216), intArrayOf(24616, 41363), intArrayOf(24617, 41069), intArrayOf(24618, 41122),

				intArrayOf(24619, 41020), intArrayOf(24620, 41208), intArrayOf(24621, 40962), intArrayOf(24622, 41347), intArrayOf(24623, 41203), intArrayOf(24626, 40967),

				intArrayOf(24627, 41165), intArrayOf(24628, 41217), intArrayOf(24629, 41242), intArrayOf(24631, 41208), intArrayOf(24633, 41065), intArrayOf(24640, 41241),

				intArrayOf(24641, 41289), intArrayOf(24642, 41220), intArrayOf(24643, 41259), intArrayOf(24644, 41208), intArrayOf(24645, 41113), intArrayOf(24646, 41176),

				intArrayOf(24647, 41146), intArrayOf(24649, 41222), intArrayOf(24652, 41051), intArrayOf(24653, 41165), intArrayOf(24656, 41147), intArrayOf(24658, 41176),

				intArrayOf(24659, 41208), intArrayOf(24660, 41211), intArrayOf(24661, 41260), intArrayOf(24664, 41197), intArrayOf(24665, 41350), intArrayOf(24666, 41162),

				intArrayOf(24667, 41162), intArrayOf(24669, 41179), intArrayOf(24670, 41341), intArrayOf(24671, 41221), intArrayOf(24674, 41162), intArrayOf(24675, 41292),

				intArrayOf(24676, 41217), intArrayOf(24677, 41241), intArrayOf(24678, 41215), intArrayOf(24679, 41081), intArrayOf(24680, 41174), intArrayOf(24681, 41374),

				intArrayOf(24682, 41149), intArrayOf(24683, 41039), intArrayOf(24684, 41052), intArrayOf(24685, 41127), intArrayOf(24686, 41204), intArrayOf(24687, 41208),

				intArrayOf(24688, 41194), intArrayOf(24690, 40995), intArrayOf(24703, 41365), intArrayOf(24704, 41365), intArrayOf(24705, 41189), intArrayOf(24707, 41145),

				intArrayOf(24708, 41196), intArrayOf(24709, 41362), intArrayOf(24710, 41361), intArrayOf(24711, 41054), intArrayOf(24712, 41180), intArrayOf(24713, 41208),

				intArrayOf(24714, 41233), intArrayOf(24716, 41049), intArrayOf(24717, 41173), intArrayOf(24718, 41171), intArrayOf(24720, 41049), intArrayOf(24722, 41341),

				intArrayOf(24724, 41162), intArrayOf(24725, 41208), intArrayOf(24726, 40972), intArrayOf(24727, 41012), intArrayOf(24730, 41331), intArrayOf(24731, 41204),

				intArrayOf(24732, 41258), intArrayOf(24733, 41143), intArrayOf(24735, 41352), intArrayOf(24736, 41347), intArrayOf(24738, 41100), intArrayOf(24739, 41163),

				intArrayOf(24744, 41074), intArrayOf(24752, 41315), intArrayOf(24753, 41020), intArrayOf(24754, 40972), intArrayOf(24756, 41312), intArrayOf(24757, 41257),

				intArrayOf(24758, 41013), intArrayOf(24759, 41094), intArrayOf(24760, 41178), intArrayOf(24761, 41124), intArrayOf(24762, 41124), intArrayOf(24763, 41216),

				intArrayOf(24764, 41043), intArrayOf(24765, 41193), intArrayOf(24766, 41147), intArrayOf(24767, 41052), intArrayOf(24768, 41105), intArrayOf(24769, 41208),

				intArrayOf(24771, 41145), intArrayOf(24772, 41069), intArrayOf(24773, 41201), intArrayOf(24774, 41254), intArrayOf(24775, 41038), intArrayOf(24776, 41121),

				intArrayOf(24777, 41255), intArrayOf(24778, 41186), intArrayOf(24779, 41357), intArrayOf(24780, 41363), intArrayOf(24781, 41184), intArrayOf(24782, 41178),

				intArrayOf(24783, 41099), intArrayOf(24785, 41160), intArrayOf(24787, 41204), intArrayOf(24788, 41045), intArrayOf(24789, 41049), intArrayOf(24792, 41359),

				intArrayOf(24793, 41243), intArrayOf(24794, 41158), intArrayOf(24795, 41164), intArrayOf(24796, 41208), intArrayOf(24797, 41066), intArrayOf(24799, 41356),

				intArrayOf(24800, 41162), intArrayOf(24801, 41352), intArrayOf(24802, 41281), intArrayOf(24804, 41183), intArrayOf(24806, 41032), intArrayOf(24816, 41035),

				intArrayOf(24817, 41087), intArrayOf(24818, 41364), intArrayOf(24819, 41215), intArrayOf(24820, 41227), intArrayOf(24821, 41029), intArrayOf(24822, 41165),

				intArrayOf(24823, 41247), intArrayOf(24824, 41206), intArrayOf(24825, 41285), intArrayOf(24826, 41216), intArrayOf(24827, 41317), intArrayOf(24828, 40965),

				intArrayOf(24830, 41298), intArrayOf(24831, 41049), intArrayOf(24832, 41196), intArrayOf(24833, 41254), intArrayOf(24835, 41219), intArrayOf(24836, 41356),

				intArrayOf(24837, 41129), intArrayOf(24838, 41198), intArrayOf(24840, 41361), intArrayOf(24841, 41361), intArrayOf(24842, 40962), intArrayOf(24843, 41219),

				intArrayOf(24845, 41002), intArrayOf(24846, 40962), intArrayOf(24847, 41341), intArrayOf(24848, 41001), intArrayOf(24850, 41150), intArrayOf(24851, 41276),

				intArrayOf(24852, 41349), intArrayOf(24853, 41368), intArrayOf(24854, 41256), intArrayOf(24856, 41194))
			}
			// Returns the cached table. The last pair is 24856 with 41194, and 24856 equals
			// 0x6118, the upper bound written above the class. That makes it the highest first
			// element this table holds.
			return mMaps
		}
}
