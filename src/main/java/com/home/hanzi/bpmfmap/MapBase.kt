/*
 * Defines one Int sort key for each bopomofo syllable spelling named here, so that comparing two
 * keys numerically puts syllables in bopomofo order rather than in the order their names sort. The
 * 417 keys are all distinct and fill every integer from 40961 to 41377 with no gaps, so a key
 * minus 40961 is its zero-based rank. Keys are grouped by initial. Inside each group the initial
 * alone comes first, then its combinations with the I, U and IU medials, then its plain finals.
 * The constants hold no state and need no call order, and they sit in the companion of an open
 * class so subclasses can share them.
 */
package com.home.hanzi.bpmfmap

/**
 * Holds no instance members. Being open, it can serve as a base whose subclasses use the companion
 * constants below by their bare names, while code elsewhere reaches them through MapBase.
 */
open class MapBase {
    /**
     * Each entry is a const val, so the compiler copies the number into every use site; a changed
     * value only reaches code that is compiled again against it.
     */
    companion object {
        // alphabetical order of bopomofo, not in the unicode order
        const val ALP_ORDER_BOPOMOFO_LETTER_A        = 41366
        const val ALP_ORDER_BOPOMOFO_LETTER_AI       = 41369
        const val ALP_ORDER_BOPOMOFO_LETTER_AN       = 41373
        const val ALP_ORDER_BOPOMOFO_LETTER_ANG      = 41375
        const val ALP_ORDER_BOPOMOFO_LETTER_AU       = 41371
        /**
         * B opens the range at 40961 and its block runs to 40977, 17 keys: B alone, then B_I and
         * its finals, then B_U, then B_A through B_ENG. P starts at 40978, right after B_ENG, so
         * the blocks abut with no spare numbers between them.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_B        = 40961
        const val ALP_ORDER_BOPOMOFO_LETTER_B_A      = 40969
        const val ALP_ORDER_BOPOMOFO_LETTER_B_AI     = 40971
        const val ALP_ORDER_BOPOMOFO_LETTER_B_AN     = 40974
        const val ALP_ORDER_BOPOMOFO_LETTER_B_ANG    = 40976
        const val ALP_ORDER_BOPOMOFO_LETTER_B_AU     = 40973
        const val ALP_ORDER_BOPOMOFO_LETTER_B_EI     = 40972
        const val ALP_ORDER_BOPOMOFO_LETTER_B_EN     = 40975
        const val ALP_ORDER_BOPOMOFO_LETTER_B_ENG    = 40977
        /**
         * Inside a medial group the finals follow one fixed sequence, not name order: B_I is
         * 40962, then B_I_EH 40963, B_I_AU 40964, B_I_AN 40965, B_I_EN 40966 and B_I_ENG 40967. So
         * B_I_EH sorts before B_I_AU even though its name sorts after it.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_B_I      = 40962
        const val ALP_ORDER_BOPOMOFO_LETTER_B_I_AN   = 40965
        const val ALP_ORDER_BOPOMOFO_LETTER_B_I_AU   = 40964
        const val ALP_ORDER_BOPOMOFO_LETTER_B_I_EH   = 40963
        const val ALP_ORDER_BOPOMOFO_LETTER_B_I_EN   = 40966
        const val ALP_ORDER_BOPOMOFO_LETTER_B_I_ENG  = 40967
        /**
         * B_O is listed after B_I_ENG by name, but its key, 40970, lies between B_A (40969) and
         * B_AI (40971). After an initial the plain finals go A, O, E, AI, EI, AU, OU, AN, EN, ANG,
         * ENG, skipping any the block lacks.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_B_O      = 40970
        const val ALP_ORDER_BOPOMOFO_LETTER_B_U      = 40968
        /**
         * C sits at 41309, far from CH at 41241, although the two names are adjacent here. In key
         * order these initials run ZH, CH, SH, R, Z, C, S and occupy 41222 to 41340.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_C        = 41309
        const val ALP_ORDER_BOPOMOFO_LETTER_CH       = 41241
        const val ALP_ORDER_BOPOMOFO_LETTER_CH_A     = 41250
        const val ALP_ORDER_BOPOMOFO_LETTER_CH_AI    = 41252
        const val ALP_ORDER_BOPOMOFO_LETTER_CH_AN    = 41255
        const val ALP_ORDER_BOPOMOFO_LETTER_CH_ANG   = 41257
        const val ALP_ORDER_BOPOMOFO_LETTER_CH_AU    = 41253
        const val ALP_ORDER_BOPOMOFO_LETTER_CH_E     = 41251
        const val ALP_ORDER_BOPOMOFO_LETTER_CH_EN    = 41256
        const val ALP_ORDER_BOPOMOFO_LETTER_CH_ENG   = 41258
        const val ALP_ORDER_BOPOMOFO_LETTER_CH_OU    = 41254
        const val ALP_ORDER_BOPOMOFO_LETTER_CH_U     = 41242
        const val ALP_ORDER_BOPOMOFO_LETTER_CH_U_AI  = 41244
        const val ALP_ORDER_BOPOMOFO_LETTER_CH_U_AN  = 41246
        const val ALP_ORDER_BOPOMOFO_LETTER_CH_U_ANG = 41248
        const val ALP_ORDER_BOPOMOFO_LETTER_CH_U_EI  = 41245
        const val ALP_ORDER_BOPOMOFO_LETTER_CH_U_EN  = 41247
        const val ALP_ORDER_BOPOMOFO_LETTER_CH_U_ENG = 41249
        const val ALP_ORDER_BOPOMOFO_LETTER_CH_U_O   = 41243
        const val ALP_ORDER_BOPOMOFO_LETTER_C_A      = 41316
        const val ALP_ORDER_BOPOMOFO_LETTER_C_AI     = 41318
        const val ALP_ORDER_BOPOMOFO_LETTER_C_AN     = 41321
        const val ALP_ORDER_BOPOMOFO_LETTER_C_ANG    = 41323
        const val ALP_ORDER_BOPOMOFO_LETTER_C_AU     = 41319
        const val ALP_ORDER_BOPOMOFO_LETTER_C_E      = 41317
        const val ALP_ORDER_BOPOMOFO_LETTER_C_EN     = 41322
        const val ALP_ORDER_BOPOMOFO_LETTER_C_ENG    = 41324
        const val ALP_ORDER_BOPOMOFO_LETTER_C_OU     = 41320
        const val ALP_ORDER_BOPOMOFO_LETTER_C_U      = 41310
        const val ALP_ORDER_BOPOMOFO_LETTER_C_U_AN   = 41313
        const val ALP_ORDER_BOPOMOFO_LETTER_C_U_EI   = 41312
        const val ALP_ORDER_BOPOMOFO_LETTER_C_U_EN   = 41314
        const val ALP_ORDER_BOPOMOFO_LETTER_C_U_ENG  = 41315
        const val ALP_ORDER_BOPOMOFO_LETTER_C_U_O    = 41311
        /**
         * D follows F, whose last key F_ENG is 41025, so D is 41026. A block may lack some finals:
         * D has no D_EN, and D_ANG (41046) directly follows D_AN (41045) with no number left free
         * for the missing one.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_D        = 41026
        const val ALP_ORDER_BOPOMOFO_LETTER_D_A      = 41040
        const val ALP_ORDER_BOPOMOFO_LETTER_D_AI     = 41042
        const val ALP_ORDER_BOPOMOFO_LETTER_D_AN     = 41045
        const val ALP_ORDER_BOPOMOFO_LETTER_D_ANG    = 41046
        const val ALP_ORDER_BOPOMOFO_LETTER_D_AU     = 41043
        const val ALP_ORDER_BOPOMOFO_LETTER_D_E      = 41041
        const val ALP_ORDER_BOPOMOFO_LETTER_D_ENG    = 41047
        const val ALP_ORDER_BOPOMOFO_LETTER_D_I      = 41027
        const val ALP_ORDER_BOPOMOFO_LETTER_D_I_A    = 41028
        const val ALP_ORDER_BOPOMOFO_LETTER_D_I_AN   = 41032
        const val ALP_ORDER_BOPOMOFO_LETTER_D_I_AU   = 41030
        const val ALP_ORDER_BOPOMOFO_LETTER_D_I_EH   = 41029
        const val ALP_ORDER_BOPOMOFO_LETTER_D_I_ENG  = 41033
        const val ALP_ORDER_BOPOMOFO_LETTER_D_I_OU   = 41031
        const val ALP_ORDER_BOPOMOFO_LETTER_D_OU     = 41044
        const val ALP_ORDER_BOPOMOFO_LETTER_D_U      = 41034
        const val ALP_ORDER_BOPOMOFO_LETTER_D_U_AN   = 41037
        const val ALP_ORDER_BOPOMOFO_LETTER_D_U_EI   = 41036
        const val ALP_ORDER_BOPOMOFO_LETTER_D_U_EN   = 41038
        const val ALP_ORDER_BOPOMOFO_LETTER_D_U_ENG  = 41039
        const val ALP_ORDER_BOPOMOFO_LETTER_D_U_O    = 41035
        const val ALP_ORDER_BOPOMOFO_LETTER_E        = 41368
        const val ALP_ORDER_BOPOMOFO_LETTER_EI       = 41370
        const val ALP_ORDER_BOPOMOFO_LETTER_EN       = 41374
        const val ALP_ORDER_BOPOMOFO_LETTER_ENG      = 41376
        /**
         * ER holds the largest key, 41377, so a range test from B (40961) up to this constant
         * covers the whole table, and key minus 40961 is at most 416.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_ER       = 41377
        /**
         * F has only a U medial with no finals after it, so its block is the ten keys 41016 to
         * 41025: F, F_U, then F_A, F_O, F_EI, F_OU, F_AN, F_EN, F_ANG and F_ENG.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_F        = 41016
        const val ALP_ORDER_BOPOMOFO_LETTER_F_A      = 41018
        const val ALP_ORDER_BOPOMOFO_LETTER_F_AN     = 41022
        const val ALP_ORDER_BOPOMOFO_LETTER_F_ANG    = 41024
        const val ALP_ORDER_BOPOMOFO_LETTER_F_EI     = 41020
        const val ALP_ORDER_BOPOMOFO_LETTER_F_EN     = 41023
        const val ALP_ORDER_BOPOMOFO_LETTER_F_ENG    = 41025
        const val ALP_ORDER_BOPOMOFO_LETTER_F_O      = 41019
        const val ALP_ORDER_BOPOMOFO_LETTER_F_OU     = 41021
        const val ALP_ORDER_BOPOMOFO_LETTER_F_U      = 41017
        const val ALP_ORDER_BOPOMOFO_LETTER_G        = 41118
        const val ALP_ORDER_BOPOMOFO_LETTER_G_A      = 41128
        const val ALP_ORDER_BOPOMOFO_LETTER_G_AI     = 41130
        const val ALP_ORDER_BOPOMOFO_LETTER_G_AN     = 41134
        const val ALP_ORDER_BOPOMOFO_LETTER_G_ANG    = 41136
        const val ALP_ORDER_BOPOMOFO_LETTER_G_AU     = 41132
        const val ALP_ORDER_BOPOMOFO_LETTER_G_E      = 41129
        const val ALP_ORDER_BOPOMOFO_LETTER_G_EI     = 41131
        const val ALP_ORDER_BOPOMOFO_LETTER_G_EN     = 41135
        const val ALP_ORDER_BOPOMOFO_LETTER_G_ENG    = 41137
        const val ALP_ORDER_BOPOMOFO_LETTER_G_OU     = 41133
        /**
         * Rank example: G_U is 41119, and 41119 minus 40961 is 158, so 158 keys sort before it.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_G_U      = 41119
        const val ALP_ORDER_BOPOMOFO_LETTER_G_U_A    = 41120
        const val ALP_ORDER_BOPOMOFO_LETTER_G_U_AI   = 41122
        const val ALP_ORDER_BOPOMOFO_LETTER_G_U_AN   = 41124
        const val ALP_ORDER_BOPOMOFO_LETTER_G_U_ANG  = 41126
        const val ALP_ORDER_BOPOMOFO_LETTER_G_U_EI   = 41123
        const val ALP_ORDER_BOPOMOFO_LETTER_G_U_EN   = 41125
        const val ALP_ORDER_BOPOMOFO_LETTER_G_U_ENG  = 41127
        const val ALP_ORDER_BOPOMOFO_LETTER_G_U_O    = 41121
        const val ALP_ORDER_BOPOMOFO_LETTER_H        = 41157
        const val ALP_ORDER_BOPOMOFO_LETTER_H_A      = 41167
        const val ALP_ORDER_BOPOMOFO_LETTER_H_AI     = 41169
        const val ALP_ORDER_BOPOMOFO_LETTER_H_AN     = 41173
        const val ALP_ORDER_BOPOMOFO_LETTER_H_ANG    = 41175
        const val ALP_ORDER_BOPOMOFO_LETTER_H_AU     = 41171
        const val ALP_ORDER_BOPOMOFO_LETTER_H_E      = 41168
        const val ALP_ORDER_BOPOMOFO_LETTER_H_EI     = 41170
        const val ALP_ORDER_BOPOMOFO_LETTER_H_EN     = 41174
        const val ALP_ORDER_BOPOMOFO_LETTER_H_ENG    = 41176
        const val ALP_ORDER_BOPOMOFO_LETTER_H_OU     = 41172
        const val ALP_ORDER_BOPOMOFO_LETTER_H_U      = 41158
        const val ALP_ORDER_BOPOMOFO_LETTER_H_U_A    = 41159
        const val ALP_ORDER_BOPOMOFO_LETTER_H_U_AI   = 41161
        const val ALP_ORDER_BOPOMOFO_LETTER_H_U_AN   = 41163
        const val ALP_ORDER_BOPOMOFO_LETTER_H_U_ANG  = 41165
        const val ALP_ORDER_BOPOMOFO_LETTER_H_U_EI   = 41162
        const val ALP_ORDER_BOPOMOFO_LETTER_H_U_EN   = 41164
        const val ALP_ORDER_BOPOMOFO_LETTER_H_U_ENG  = 41166
        const val ALP_ORDER_BOPOMOFO_LETTER_H_U_O    = 41160
        const val ALP_ORDER_BOPOMOFO_LETTER_I        = 41341
        /**
         * IU and its four finals, 41361 to 41365, come after the whole bare U group, which ends
         * with U_ENG at 41360. This matches the I, U, IU medial order used inside initial blocks.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_IU       = 41361
        const val ALP_ORDER_BOPOMOFO_LETTER_IU_AN    = 41363
        const val ALP_ORDER_BOPOMOFO_LETTER_IU_EH    = 41362
        const val ALP_ORDER_BOPOMOFO_LETTER_IU_EN    = 41364
        const val ALP_ORDER_BOPOMOFO_LETTER_IU_ENG   = 41365
        const val ALP_ORDER_BOPOMOFO_LETTER_I_A      = 41342
        const val ALP_ORDER_BOPOMOFO_LETTER_I_AI     = 41345
        const val ALP_ORDER_BOPOMOFO_LETTER_I_AN     = 41348
        const val ALP_ORDER_BOPOMOFO_LETTER_I_ANG    = 41350
        const val ALP_ORDER_BOPOMOFO_LETTER_I_AU     = 41346
        const val ALP_ORDER_BOPOMOFO_LETTER_I_EH     = 41344
        const val ALP_ORDER_BOPOMOFO_LETTER_I_EN     = 41349
        const val ALP_ORDER_BOPOMOFO_LETTER_I_ENG    = 41351
        const val ALP_ORDER_BOPOMOFO_LETTER_I_O      = 41343
        const val ALP_ORDER_BOPOMOFO_LETTER_I_OU     = 41347
        const val ALP_ORDER_BOPOMOFO_LETTER_J        = 41177
        const val ALP_ORDER_BOPOMOFO_LETTER_J_I      = 41178
        const val ALP_ORDER_BOPOMOFO_LETTER_J_IU     = 41187
        const val ALP_ORDER_BOPOMOFO_LETTER_J_IU_AN  = 41189
        const val ALP_ORDER_BOPOMOFO_LETTER_J_IU_EH  = 41188
        const val ALP_ORDER_BOPOMOFO_LETTER_J_IU_EN  = 41190
        const val ALP_ORDER_BOPOMOFO_LETTER_J_IU_ENG = 41191
        const val ALP_ORDER_BOPOMOFO_LETTER_J_I_A    = 41179
        const val ALP_ORDER_BOPOMOFO_LETTER_J_I_AN   = 41183
        const val ALP_ORDER_BOPOMOFO_LETTER_J_I_ANG  = 41185
        const val ALP_ORDER_BOPOMOFO_LETTER_J_I_AU   = 41181
        const val ALP_ORDER_BOPOMOFO_LETTER_J_I_EH   = 41180
        const val ALP_ORDER_BOPOMOFO_LETTER_J_I_EN   = 41184
        const val ALP_ORDER_BOPOMOFO_LETTER_J_I_ENG  = 41186
        const val ALP_ORDER_BOPOMOFO_LETTER_J_I_OU   = 41182
        /**
         * K has no K_AI, so K_EI at 41150 directly follows K_E at 41149.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_K        = 41138
        const val ALP_ORDER_BOPOMOFO_LETTER_K_A      = 41148
        const val ALP_ORDER_BOPOMOFO_LETTER_K_AN     = 41153
        const val ALP_ORDER_BOPOMOFO_LETTER_K_ANG    = 41155
        const val ALP_ORDER_BOPOMOFO_LETTER_K_AU     = 41151
        const val ALP_ORDER_BOPOMOFO_LETTER_K_E      = 41149
        const val ALP_ORDER_BOPOMOFO_LETTER_K_EI     = 41150
        const val ALP_ORDER_BOPOMOFO_LETTER_K_EN     = 41154
        const val ALP_ORDER_BOPOMOFO_LETTER_K_ENG    = 41156
        const val ALP_ORDER_BOPOMOFO_LETTER_K_OU     = 41152
        const val ALP_ORDER_BOPOMOFO_LETTER_K_U      = 41139
        const val ALP_ORDER_BOPOMOFO_LETTER_K_U_A    = 41140
        const val ALP_ORDER_BOPOMOFO_LETTER_K_U_AI   = 41142
        const val ALP_ORDER_BOPOMOFO_LETTER_K_U_AN   = 41144
        const val ALP_ORDER_BOPOMOFO_LETTER_K_U_ANG  = 41146
        const val ALP_ORDER_BOPOMOFO_LETTER_K_U_EI   = 41143
        const val ALP_ORDER_BOPOMOFO_LETTER_K_U_EN   = 41145
        const val ALP_ORDER_BOPOMOFO_LETTER_K_U_ENG  = 41147
        const val ALP_ORDER_BOPOMOFO_LETTER_K_U_O    = 41141
        /**
         * L and N are the only blocks with all three medial groups, and each has 25 keys; L runs
         * from 41093 to 41117.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_L        = 41093
        const val ALP_ORDER_BOPOMOFO_LETTER_L_A      = 41109
        const val ALP_ORDER_BOPOMOFO_LETTER_L_AI     = 41111
        const val ALP_ORDER_BOPOMOFO_LETTER_L_AN     = 41115
        const val ALP_ORDER_BOPOMOFO_LETTER_L_ANG    = 41116
        const val ALP_ORDER_BOPOMOFO_LETTER_L_AU     = 41113
        const val ALP_ORDER_BOPOMOFO_LETTER_L_E      = 41110
        const val ALP_ORDER_BOPOMOFO_LETTER_L_EI     = 41112
        const val ALP_ORDER_BOPOMOFO_LETTER_L_ENG    = 41117
        const val ALP_ORDER_BOPOMOFO_LETTER_L_I      = 41094
        /**
         * L_IU (41107) sorts after L_U_ENG (41106), not beside L_I as the names suggest, because
         * IU groups follow U groups.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_L_IU     = 41107
        const val ALP_ORDER_BOPOMOFO_LETTER_L_IU_EH  = 41108
        const val ALP_ORDER_BOPOMOFO_LETTER_L_I_AN   = 41098
        const val ALP_ORDER_BOPOMOFO_LETTER_L_I_ANG  = 41100
        const val ALP_ORDER_BOPOMOFO_LETTER_L_I_AU   = 41096
        const val ALP_ORDER_BOPOMOFO_LETTER_L_I_EH   = 41095
        const val ALP_ORDER_BOPOMOFO_LETTER_L_I_EN   = 41099
        const val ALP_ORDER_BOPOMOFO_LETTER_L_I_ENG  = 41101
        const val ALP_ORDER_BOPOMOFO_LETTER_L_I_OU   = 41097
        const val ALP_ORDER_BOPOMOFO_LETTER_L_OU     = 41114
        const val ALP_ORDER_BOPOMOFO_LETTER_L_U      = 41102
        const val ALP_ORDER_BOPOMOFO_LETTER_L_U_AN   = 41104
        const val ALP_ORDER_BOPOMOFO_LETTER_L_U_EN   = 41105
        const val ALP_ORDER_BOPOMOFO_LETTER_L_U_ENG  = 41106
        const val ALP_ORDER_BOPOMOFO_LETTER_L_U_O    = 41103
        /**
         * M_U has no finals after it, so M_A at 41005 directly follows M_U at 41004. The whole M
         * block spans 40996 to 41015.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_M        = 40996
        const val ALP_ORDER_BOPOMOFO_LETTER_M_A      = 41005
        const val ALP_ORDER_BOPOMOFO_LETTER_M_AI     = 41008
        const val ALP_ORDER_BOPOMOFO_LETTER_M_AN     = 41012
        const val ALP_ORDER_BOPOMOFO_LETTER_M_ANG    = 41014
        const val ALP_ORDER_BOPOMOFO_LETTER_M_AU     = 41010
        const val ALP_ORDER_BOPOMOFO_LETTER_M_E      = 41007
        const val ALP_ORDER_BOPOMOFO_LETTER_M_EI     = 41009
        const val ALP_ORDER_BOPOMOFO_LETTER_M_EN     = 41013
        const val ALP_ORDER_BOPOMOFO_LETTER_M_ENG    = 41015
        const val ALP_ORDER_BOPOMOFO_LETTER_M_I      = 40997
        const val ALP_ORDER_BOPOMOFO_LETTER_M_I_AN   = 41001
        const val ALP_ORDER_BOPOMOFO_LETTER_M_I_AU   = 40999
        const val ALP_ORDER_BOPOMOFO_LETTER_M_I_EH   = 40998
        const val ALP_ORDER_BOPOMOFO_LETTER_M_I_EN   = 41002
        const val ALP_ORDER_BOPOMOFO_LETTER_M_I_ENG  = 41003
        const val ALP_ORDER_BOPOMOFO_LETTER_M_I_OU   = 41000
        const val ALP_ORDER_BOPOMOFO_LETTER_M_O      = 41006
        const val ALP_ORDER_BOPOMOFO_LETTER_M_OU     = 41011
        const val ALP_ORDER_BOPOMOFO_LETTER_M_U      = 41004
        /**
         * N's 25 keys run from 41068 to 41092. Its IU group has only N_IU and N_IU_EH, at 41081
         * and 41082, just before N_A at 41083.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_N        = 41068
        const val ALP_ORDER_BOPOMOFO_LETTER_N_A      = 41083
        const val ALP_ORDER_BOPOMOFO_LETTER_N_AI     = 41085
        const val ALP_ORDER_BOPOMOFO_LETTER_N_AN     = 41089
        const val ALP_ORDER_BOPOMOFO_LETTER_N_ANG    = 41091
        const val ALP_ORDER_BOPOMOFO_LETTER_N_AU     = 41087
        const val ALP_ORDER_BOPOMOFO_LETTER_N_E      = 41084
        const val ALP_ORDER_BOPOMOFO_LETTER_N_EI     = 41086
        const val ALP_ORDER_BOPOMOFO_LETTER_N_EN     = 41090
        const val ALP_ORDER_BOPOMOFO_LETTER_N_ENG    = 41092
        const val ALP_ORDER_BOPOMOFO_LETTER_N_I      = 41069
        const val ALP_ORDER_BOPOMOFO_LETTER_N_IU     = 41081
        const val ALP_ORDER_BOPOMOFO_LETTER_N_IU_EH  = 41082
        const val ALP_ORDER_BOPOMOFO_LETTER_N_I_AN   = 41073
        const val ALP_ORDER_BOPOMOFO_LETTER_N_I_ANG  = 41075
        const val ALP_ORDER_BOPOMOFO_LETTER_N_I_AU   = 41071
        const val ALP_ORDER_BOPOMOFO_LETTER_N_I_EH   = 41070
        const val ALP_ORDER_BOPOMOFO_LETTER_N_I_EN   = 41074
        const val ALP_ORDER_BOPOMOFO_LETTER_N_I_ENG  = 41076
        const val ALP_ORDER_BOPOMOFO_LETTER_N_I_OU   = 41072
        const val ALP_ORDER_BOPOMOFO_LETTER_N_OU     = 41088
        const val ALP_ORDER_BOPOMOFO_LETTER_N_U      = 41077
        const val ALP_ORDER_BOPOMOFO_LETTER_N_U_AN   = 41079
        const val ALP_ORDER_BOPOMOFO_LETTER_N_U_ENG  = 41080
        const val ALP_ORDER_BOPOMOFO_LETTER_N_U_O    = 41078
        /**
         * O at 41367 falls between A 41366 and E 41368, which puts the bare finals in the same
         * order they take after an initial.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_O        = 41367
        const val ALP_ORDER_BOPOMOFO_LETTER_OU       = 41372
        /**
         * P's block, 40978 to 40995, has the same layout as B's plus one extra key, P_OU at 40991,
         * which moves P_AN to 40992.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_P        = 40978
        const val ALP_ORDER_BOPOMOFO_LETTER_P_A      = 40986
        const val ALP_ORDER_BOPOMOFO_LETTER_P_AI     = 40988
        const val ALP_ORDER_BOPOMOFO_LETTER_P_AN     = 40992
        const val ALP_ORDER_BOPOMOFO_LETTER_P_ANG    = 40994
        const val ALP_ORDER_BOPOMOFO_LETTER_P_AU     = 40990
        const val ALP_ORDER_BOPOMOFO_LETTER_P_EI     = 40989
        const val ALP_ORDER_BOPOMOFO_LETTER_P_EN     = 40993
        const val ALP_ORDER_BOPOMOFO_LETTER_P_ENG    = 40995
        const val ALP_ORDER_BOPOMOFO_LETTER_P_I      = 40979
        const val ALP_ORDER_BOPOMOFO_LETTER_P_I_AN   = 40982
        const val ALP_ORDER_BOPOMOFO_LETTER_P_I_AU   = 40981
        const val ALP_ORDER_BOPOMOFO_LETTER_P_I_EH   = 40980
        const val ALP_ORDER_BOPOMOFO_LETTER_P_I_EN   = 40983
        const val ALP_ORDER_BOPOMOFO_LETTER_P_I_ENG  = 40984
        const val ALP_ORDER_BOPOMOFO_LETTER_P_O      = 40987
        const val ALP_ORDER_BOPOMOFO_LETTER_P_OU     = 40991
        const val ALP_ORDER_BOPOMOFO_LETTER_P_U      = 40985
        const val ALP_ORDER_BOPOMOFO_LETTER_Q        = 41192
        const val ALP_ORDER_BOPOMOFO_LETTER_Q_I      = 41193
        /**
         * Q_IU is 41202, rank 41202 minus 40961 = 241, and it sits right after Q_I_ENG at 41201.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_Q_IU     = 41202
        const val ALP_ORDER_BOPOMOFO_LETTER_Q_IU_AN  = 41204
        const val ALP_ORDER_BOPOMOFO_LETTER_Q_IU_EH  = 41203
        const val ALP_ORDER_BOPOMOFO_LETTER_Q_IU_EN  = 41205
        const val ALP_ORDER_BOPOMOFO_LETTER_Q_IU_ENG = 41206
        const val ALP_ORDER_BOPOMOFO_LETTER_Q_I_A    = 41194
        const val ALP_ORDER_BOPOMOFO_LETTER_Q_I_AN   = 41198
        const val ALP_ORDER_BOPOMOFO_LETTER_Q_I_ANG  = 41200
        const val ALP_ORDER_BOPOMOFO_LETTER_Q_I_AU   = 41196
        const val ALP_ORDER_BOPOMOFO_LETTER_Q_I_EH   = 41195
        const val ALP_ORDER_BOPOMOFO_LETTER_Q_I_EN   = 41199
        const val ALP_ORDER_BOPOMOFO_LETTER_Q_I_ENG  = 41201
        const val ALP_ORDER_BOPOMOFO_LETTER_Q_I_OU   = 41197
        const val ALP_ORDER_BOPOMOFO_LETTER_R        = 41278
        const val ALP_ORDER_BOPOMOFO_LETTER_R_AN     = 41288
        const val ALP_ORDER_BOPOMOFO_LETTER_R_ANG    = 41290
        const val ALP_ORDER_BOPOMOFO_LETTER_R_AU     = 41286
        const val ALP_ORDER_BOPOMOFO_LETTER_R_E      = 41285
        const val ALP_ORDER_BOPOMOFO_LETTER_R_EN     = 41289
        const val ALP_ORDER_BOPOMOFO_LETTER_R_ENG    = 41291
        const val ALP_ORDER_BOPOMOFO_LETTER_R_OU     = 41287
        const val ALP_ORDER_BOPOMOFO_LETTER_R_U      = 41279
        const val ALP_ORDER_BOPOMOFO_LETTER_R_U_AN   = 41282
        const val ALP_ORDER_BOPOMOFO_LETTER_R_U_EI   = 41281
        const val ALP_ORDER_BOPOMOFO_LETTER_R_U_EN   = 41283
        const val ALP_ORDER_BOPOMOFO_LETTER_R_U_ENG  = 41284
        const val ALP_ORDER_BOPOMOFO_LETTER_R_U_O    = 41280
        const val ALP_ORDER_BOPOMOFO_LETTER_S        = 41325
        const val ALP_ORDER_BOPOMOFO_LETTER_SH       = 41259
        const val ALP_ORDER_BOPOMOFO_LETTER_SH_A     = 41268
        const val ALP_ORDER_BOPOMOFO_LETTER_SH_AI    = 41270
        const val ALP_ORDER_BOPOMOFO_LETTER_SH_AN    = 41274
        const val ALP_ORDER_BOPOMOFO_LETTER_SH_ANG   = 41276
        const val ALP_ORDER_BOPOMOFO_LETTER_SH_AU    = 41272
        const val ALP_ORDER_BOPOMOFO_LETTER_SH_E     = 41269
        const val ALP_ORDER_BOPOMOFO_LETTER_SH_EI    = 41271
        const val ALP_ORDER_BOPOMOFO_LETTER_SH_EN    = 41275
        const val ALP_ORDER_BOPOMOFO_LETTER_SH_ENG   = 41277
        const val ALP_ORDER_BOPOMOFO_LETTER_SH_OU    = 41273
        const val ALP_ORDER_BOPOMOFO_LETTER_SH_U     = 41260
        const val ALP_ORDER_BOPOMOFO_LETTER_SH_U_A   = 41261
        const val ALP_ORDER_BOPOMOFO_LETTER_SH_U_AI  = 41263
        const val ALP_ORDER_BOPOMOFO_LETTER_SH_U_AN  = 41265
        const val ALP_ORDER_BOPOMOFO_LETTER_SH_U_ANG = 41267
        const val ALP_ORDER_BOPOMOFO_LETTER_SH_U_EI  = 41264
        const val ALP_ORDER_BOPOMOFO_LETTER_SH_U_EN  = 41266
        const val ALP_ORDER_BOPOMOFO_LETTER_SH_U_O   = 41262
        const val ALP_ORDER_BOPOMOFO_LETTER_S_A      = 41332
        const val ALP_ORDER_BOPOMOFO_LETTER_S_AI     = 41334
        const val ALP_ORDER_BOPOMOFO_LETTER_S_AN     = 41337
        const val ALP_ORDER_BOPOMOFO_LETTER_S_ANG    = 41339
        const val ALP_ORDER_BOPOMOFO_LETTER_S_AU     = 41335
        const val ALP_ORDER_BOPOMOFO_LETTER_S_E      = 41333
        const val ALP_ORDER_BOPOMOFO_LETTER_S_EN     = 41338
        const val ALP_ORDER_BOPOMOFO_LETTER_S_ENG    = 41340
        const val ALP_ORDER_BOPOMOFO_LETTER_S_OU     = 41336
        const val ALP_ORDER_BOPOMOFO_LETTER_S_U      = 41326
        const val ALP_ORDER_BOPOMOFO_LETTER_S_U_AN   = 41329
        const val ALP_ORDER_BOPOMOFO_LETTER_S_U_EI   = 41328
        const val ALP_ORDER_BOPOMOFO_LETTER_S_U_EN   = 41330
        const val ALP_ORDER_BOPOMOFO_LETTER_S_U_ENG  = 41331
        const val ALP_ORDER_BOPOMOFO_LETTER_S_U_O    = 41327
        /**
         * T's block runs from 41048 to 41067 and, like D, has no EN among its plain finals, so
         * T_ANG at 41066 follows T_AN at 41065.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_T        = 41048
        const val ALP_ORDER_BOPOMOFO_LETTER_T_A      = 41060
        const val ALP_ORDER_BOPOMOFO_LETTER_T_AI     = 41062
        const val ALP_ORDER_BOPOMOFO_LETTER_T_AN     = 41065
        const val ALP_ORDER_BOPOMOFO_LETTER_T_ANG    = 41066
        const val ALP_ORDER_BOPOMOFO_LETTER_T_AU     = 41063
        const val ALP_ORDER_BOPOMOFO_LETTER_T_E      = 41061
        const val ALP_ORDER_BOPOMOFO_LETTER_T_ENG    = 41067
        const val ALP_ORDER_BOPOMOFO_LETTER_T_I      = 41049
        const val ALP_ORDER_BOPOMOFO_LETTER_T_I_AN   = 41052
        const val ALP_ORDER_BOPOMOFO_LETTER_T_I_AU   = 41051
        const val ALP_ORDER_BOPOMOFO_LETTER_T_I_EH   = 41050
        const val ALP_ORDER_BOPOMOFO_LETTER_T_I_ENG  = 41053
        const val ALP_ORDER_BOPOMOFO_LETTER_T_OU     = 41064
        const val ALP_ORDER_BOPOMOFO_LETTER_T_U      = 41054
        const val ALP_ORDER_BOPOMOFO_LETTER_T_U_AN   = 41057
        const val ALP_ORDER_BOPOMOFO_LETTER_T_U_EI   = 41056
        const val ALP_ORDER_BOPOMOFO_LETTER_T_U_EN   = 41058
        const val ALP_ORDER_BOPOMOFO_LETTER_T_U_ENG  = 41059
        const val ALP_ORDER_BOPOMOFO_LETTER_T_U_O    = 41055
        /**
         * The bare U group, 41352 to 41360, keeps the final order of U groups under an initial: A,
         * O, AI, EI, AN, EN, ANG, ENG.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_U        = 41352
        const val ALP_ORDER_BOPOMOFO_LETTER_U_A      = 41353
        const val ALP_ORDER_BOPOMOFO_LETTER_U_AI     = 41355
        const val ALP_ORDER_BOPOMOFO_LETTER_U_AN     = 41357
        const val ALP_ORDER_BOPOMOFO_LETTER_U_ANG    = 41359
        const val ALP_ORDER_BOPOMOFO_LETTER_U_EI     = 41356
        const val ALP_ORDER_BOPOMOFO_LETTER_U_EN     = 41358
        const val ALP_ORDER_BOPOMOFO_LETTER_U_ENG    = 41360
        const val ALP_ORDER_BOPOMOFO_LETTER_U_O      = 41354
        const val ALP_ORDER_BOPOMOFO_LETTER_X        = 41207
        const val ALP_ORDER_BOPOMOFO_LETTER_X_I      = 41208
        const val ALP_ORDER_BOPOMOFO_LETTER_X_IU     = 41217
        const val ALP_ORDER_BOPOMOFO_LETTER_X_IU_AN  = 41219
        const val ALP_ORDER_BOPOMOFO_LETTER_X_IU_EH  = 41218
        const val ALP_ORDER_BOPOMOFO_LETTER_X_IU_EN  = 41220
        const val ALP_ORDER_BOPOMOFO_LETTER_X_IU_ENG = 41221
        const val ALP_ORDER_BOPOMOFO_LETTER_X_I_A    = 41209
        const val ALP_ORDER_BOPOMOFO_LETTER_X_I_AN   = 41213
        const val ALP_ORDER_BOPOMOFO_LETTER_X_I_ANG  = 41215
        const val ALP_ORDER_BOPOMOFO_LETTER_X_I_AU   = 41211
        const val ALP_ORDER_BOPOMOFO_LETTER_X_I_EH   = 41210
        const val ALP_ORDER_BOPOMOFO_LETTER_X_I_EN   = 41214
        const val ALP_ORDER_BOPOMOFO_LETTER_X_I_ENG  = 41216
        const val ALP_ORDER_BOPOMOFO_LETTER_X_I_OU   = 41212
        /**
         * In this listing, Z is separated from its own Z_A to Z_U entries by the whole ZH block,
         * because name sorting puts ZH between Z and Z_A. In key order ZH comes first, at 41222.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_Z        = 41292
        /**
         * ZH, CH and SH blocks each put the U group immediately after the initial: ZH_U is 41223,
         * one past ZH.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH       = 41222
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH_A     = 41232
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH_AI    = 41234
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH_AN    = 41237
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH_ANG   = 41239
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH_AU    = 41235
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH_E     = 41233
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH_EN    = 41238
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH_ENG   = 41240
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH_OU    = 41236
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH_U     = 41223
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH_U_A   = 41224
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH_U_AI  = 41226
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH_U_AN  = 41228
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH_U_ANG = 41230
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH_U_EI  = 41227
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH_U_EN  = 41229
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH_U_ENG = 41231
        const val ALP_ORDER_BOPOMOFO_LETTER_ZH_U_O   = 41225
        const val ALP_ORDER_BOPOMOFO_LETTER_Z_A      = 41299
        const val ALP_ORDER_BOPOMOFO_LETTER_Z_AI     = 41301
        const val ALP_ORDER_BOPOMOFO_LETTER_Z_AN     = 41305
        const val ALP_ORDER_BOPOMOFO_LETTER_Z_ANG    = 41307
        const val ALP_ORDER_BOPOMOFO_LETTER_Z_AU     = 41303
        const val ALP_ORDER_BOPOMOFO_LETTER_Z_E      = 41300
        const val ALP_ORDER_BOPOMOFO_LETTER_Z_EI     = 41302
        const val ALP_ORDER_BOPOMOFO_LETTER_Z_EN     = 41306
        const val ALP_ORDER_BOPOMOFO_LETTER_Z_ENG    = 41308
        const val ALP_ORDER_BOPOMOFO_LETTER_Z_OU     = 41304
        /**
         * Z_U (41293) through Z_U_ENG (41298) is a U group without A or AI, so Z_U_O takes 41294
         * and Z_U_EI takes 41295.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_Z_U      = 41293
        const val ALP_ORDER_BOPOMOFO_LETTER_Z_U_AN   = 41296
        const val ALP_ORDER_BOPOMOFO_LETTER_Z_U_EI   = 41295
        const val ALP_ORDER_BOPOMOFO_LETTER_Z_U_EN   = 41297
        const val ALP_ORDER_BOPOMOFO_LETTER_Z_U_ENG  = 41298
        /**
         * Z_U_O is the last name in the listing but not the largest key; the largest is ER at
         * 41377. Adding a syllable anywhere means shifting every later key up by one to keep the
         * range free of gaps.
         */
        const val ALP_ORDER_BOPOMOFO_LETTER_Z_U_O    = 41294
    }
}
