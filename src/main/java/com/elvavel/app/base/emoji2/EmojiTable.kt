/*
 * Provides a fixed catalogue of emoji as Java strings in three shapes: seven grouped lists of
 * Reaction pairs, a shortcode-to-emoji HashMap, and a map from Double keys to emoji. Every emoji
 * string comes from the private codePointToString, which turns one Unicode code point into one or
 * two UTF-16 chars; flag entries join two such strings. The grouped lists and the Double-keyed map
 * are built when the companion is first initialized. The shortcode map stays empty until
 * populate() runs, so populate must be called before any shortcode lookup. All three tables live
 * in one companion, so every caller in the process shares them.
 */
package com.elvavel.app.base.emoji2

import com.elvavel.app.base.emoji.model.Reaction

/**
 * All members live in the companion object and no instance state exists, so creating an EmojiTable
 * gives nothing that EmojiTable.helper (its companion) does not already provide.
 */
class EmojiTable {
    /**
     * As a companion, its properties are static state that is initialized once, in declaration
     * order, the first time EmojiTable or helper is touched. shortcodes is created empty first,
     * then emojiGroups and sentimentScores are built by hundreds of codePointToString calls. Those
     * initializers can call codePointToString even though it is declared further down, because a
     * function needs no initialization. Kotlin callers can write EmojiTable.shortcodes or
     * EmojiTable.helper.shortcodes. Java callers see the companion under the name helper instead
     * of Companion.
     */
    companion object helper {
        /**
         * Starts empty and is filled only by populate(); until then get returns null for every
         * key. Keys include both colons and match exactly and case-sensitively, so "smile" or
         * ":Smile:" finds nothing while ":smile:" does. The reference is val, but the HashMap
         * itself is mutable and public, so any caller can add, replace or remove entries and every
         * other caller sees the change. HashMap does no locking, so the caller must order
         * populate's writes before reads made on other threads.
         */
        val shortcodes = HashMap<String, String>()

        /**
         * Seven read-only inner lists in a fixed order; each Reaction gets the emoji string first
         * and its shortcode second. A caller indexing by group number depends on this order, so
         * inserting a group shifts every later index. Nothing links this table to shortcodes: an
         * entry added here is not found by a shortcode lookup unless populate gets a matching put.
         * Flag entries join two regional-indicator strings, so ":us:" yields four UTF-16 chars.
         * Entries such as 0x0030 yield the plain one-char digit "0".
         */
        val emojiGroups: List<List<Reaction>> = listOf(
            listOf(
                Reaction(codePointToString(0x1f600), ":grinning:"),
                Reaction(codePointToString(0x1f62c), ":grimacing:"),
                Reaction(codePointToString(0x1f601), ":grin:"),
                Reaction(codePointToString(0x1f602), ":joy:"),
                Reaction(codePointToString(0x1f603), ":smiley:"),
                Reaction(codePointToString(0x1f604), ":smile:"),
                Reaction(codePointToString(0x1f605), ":sweat_smile:"),
                Reaction(codePointToString(0x1f606), ":laughing:"),
                Reaction(codePointToString(0x1f607), ":innocent:"),
                Reaction(codePointToString(0x1f609), ":wink:"),
                Reaction(codePointToString(0x1f60a), ":blush:"),
                Reaction(codePointToString(0x263a), ":relaxed:"),
                Reaction(codePointToString(0x1f60b), ":yum:"),
                Reaction(codePointToString(0x1f60c), ":relieved:"),
                Reaction(codePointToString(0x1f60d), ":heart_eyes:"),
                Reaction(codePointToString(0x1f618), ":kissing_heart:"),
                Reaction(codePointToString(0x1f617), ":kissing:"),
                Reaction(codePointToString(0x1f619), ":kissing_smiling_eyes:"),
                Reaction(codePointToString(0x1f61a), ":kissing_closed_eyes:"),
                Reaction(codePointToString(0x1f61c), ":stuck_out_tongue_winking_eye:"),
                Reaction(codePointToString(0x1f61d), ":stuck_out_tongue_closed_eyes:"),
                Reaction(codePointToString(0x1f61b), ":stuck_out_tongue:"),
                Reaction(codePointToString(0x1f60e), ":sunglasses:"),
                Reaction(codePointToString(0x1f60f), ":smirk:"),
                Reaction(codePointToString(0x1f636), ":no_mouth:"),
                Reaction(codePointToString(0x1f610), ":neutral_face:"),
                Reaction(codePointToString(0x1f611), ":expressionless:"),
                Reaction(codePointToString(0x1f612), ":unamused:"),
                Reaction(codePointToString(0x1f633), ":flushed:"),
                Reaction(codePointToString(0x1f61e), ":disappointed:"),
                Reaction(codePointToString(0x1f61f), ":worried:"),
                Reaction(codePointToString(0x1f620), ":angry:"),
                Reaction(codePointToString(0x1f621), ":rage:"),
                Reaction(codePointToString(0x1f614), ":pensive:"),
                Reaction(codePointToString(0x1f615), ":confused:"),
                Reaction(codePointToString(0x1f623), ":persevere:"),
                Reaction(codePointToString(0x1f616), ":confounded:"),
                Reaction(codePointToString(0x1f62b), ":tired_face:"),
                Reaction(codePointToString(0x1f629), ":weary:"),
                Reaction(codePointToString(0x1f624), ":triumph:"),
                Reaction(codePointToString(0x1f62e), ":open_mouth:"),
                Reaction(codePointToString(0x1f631), ":scream:"),
                Reaction(codePointToString(0x1f628), ":fearful:"),
                Reaction(codePointToString(0x1f630), ":cold_sweat:"),
                Reaction(codePointToString(0x1f62f), ":hushed:"),
                Reaction(codePointToString(0x1f626), ":frowning:"),
                Reaction(codePointToString(0x1f627), ":anguished:"),
                Reaction(codePointToString(0x1f622), ":cry:"),
                Reaction(codePointToString(0x1f625), ":disappointed_relieved:"),
                Reaction(codePointToString(0x1f62a), ":sleepy:"),
                Reaction(codePointToString(0x1f613), ":sweat:"),
                Reaction(codePointToString(0x1f62d), ":sob:"),
                Reaction(codePointToString(0x1f635), ":dizzy_face:"),
                Reaction(codePointToString(0x1f632), ":astonished:"),
                Reaction(codePointToString(0x1f637), ":mask:"),
                Reaction(codePointToString(0x1f634), ":sleeping:"),
                Reaction(codePointToString(0x1f64c), ":raised_hands:"),
                Reaction(codePointToString(0x1f44f), ":clap:"),
                Reaction(codePointToString(0x1f44b), ":wave:"),
                Reaction(codePointToString(0x1f44d), ":thumbsup:"),
                Reaction(codePointToString(0x1f44e), ":thumbsdown:"),
                Reaction(codePointToString(0x1f44a), ":punch:"),
                Reaction(codePointToString(0x270a), ":fist:"),
                Reaction(codePointToString(0x270c), ":v:"),
                Reaction(codePointToString(0x1f44c), ":ok_hand:"),
                Reaction(codePointToString(0x270b), ":raised_hand:"),
                Reaction(codePointToString(0x1f450), ":open_hands:"),
                Reaction(codePointToString(0x1f4aa), ":muscle:"),
                Reaction(codePointToString(0x1f64f), ":pray:"),
                Reaction(codePointToString(0x261d), ":point_up:"),
                Reaction(codePointToString(0x1f446), ":point_up_2:"),
                Reaction(codePointToString(0x1f447), ":point_down:"),
                Reaction(codePointToString(0x1f448), ":point_left:"),
                Reaction(codePointToString(0x1f449), ":point_right:"),
                Reaction(codePointToString(0x1f4a4), ":zzz:"),
                Reaction(codePointToString(0x1f4a9), ":poop:"),
                Reaction(codePointToString(0x1f608), ":smiling_imp:"),
                Reaction(codePointToString(0x1f47f), ":imp:"),
                Reaction(codePointToString(0x1f479), ":japanese_ogre:"),
                Reaction(codePointToString(0x1f47a), ":japanese_goblin:"),
                Reaction(codePointToString(0x1f480), ":skull:"),
                Reaction(codePointToString(0x1f47b), ":ghost:"),
                Reaction(codePointToString(0x1f47d), ":alien:"),
                Reaction(codePointToString(0x1f638), ":smile_cat:"),
                Reaction(codePointToString(0x1f639), ":joy_cat:"),
                Reaction(codePointToString(0x1f63a), ":smiley_cat:"),
                Reaction(codePointToString(0x1f63b), ":heart_eyes_cat:"),
                Reaction(codePointToString(0x1f63c), ":smirk_cat:"),
                Reaction(codePointToString(0x1f63d), ":kissing_cat:"),
                Reaction(codePointToString(0x1f640), ":scream_cat:"),
                Reaction(codePointToString(0x1f63f), ":crying_cat_face:"),
                Reaction(codePointToString(0x1f63e), ":pouting_cat:"),
                Reaction(codePointToString(0x1f648), ":see_no_evil:"),
                Reaction(codePointToString(0x1f649), ":hear_no_evil:"),
                Reaction(codePointToString(0x1f64a), ":speak_no_evil:"),
                Reaction(codePointToString(0x1f485), ":nail_care:"),
                Reaction(codePointToString(0x1f444), ":lips:"),
                Reaction(codePointToString(0x1f445), ":tongue:"),
                Reaction(codePointToString(0x1f442), ":ear:"),
                Reaction(codePointToString(0x1f443), ":nose:"),
                Reaction(codePointToString(0x1f440), ":eyes:"),
                Reaction(codePointToString(0x1f464), ":bust_in_silhouette:"),
                Reaction(codePointToString(0x1f465), ":busts_in_silhouette:"),
                Reaction(codePointToString(0x1f476), ":baby:"),
                Reaction(codePointToString(0x1f466), ":boy:"),
                Reaction(codePointToString(0x1f467), ":girl:"),
                Reaction(codePointToString(0x1f468), ":man:"),
                Reaction(codePointToString(0x1f469), ":woman:"),
                Reaction(codePointToString(0x1f471), ":person_with_blond_hair:"),
                Reaction(codePointToString(0x1f474), ":older_man:"),
                Reaction(codePointToString(0x1f475), ":older_woman:"),
                Reaction(codePointToString(0x1f472), ":man_with_gua_pi_mao:"),
                Reaction(codePointToString(0x1f473), ":man_with_turban:"),
                Reaction(codePointToString(0x1f46e), ":cop:"),
                Reaction(codePointToString(0x1f477), ":construction_worker:"),
                Reaction(codePointToString(0x1f482), ":guardsman:"),
                Reaction(codePointToString(0x1f385), ":santa:"),
                Reaction(codePointToString(0x1f47c), ":angel:"),
                Reaction(codePointToString(0x1f478), ":princess:"),
                Reaction(codePointToString(0x1f470), ":bride_with_veil:"),
                Reaction(codePointToString(0x1f6b6), ":walking:"),
                Reaction(codePointToString(0x1f3c3), ":runner:"),
                Reaction(codePointToString(0x1f483), ":dancer:"),
                Reaction(codePointToString(0x1f46f), ":dancers:"),
                Reaction(codePointToString(0x1f46b), ":couple:"),
                Reaction(codePointToString(0x1f46c), ":two_men_holding_hands:"),
                Reaction(codePointToString(0x1f46d), ":two_women_holding_hands:"),
                Reaction(codePointToString(0x1f647), ":bow:"),
                Reaction(codePointToString(0x1f481), ":information_desk_person:"),
                Reaction(codePointToString(0x1f645), ":no_good:"),
                Reaction(codePointToString(0x1f646), ":ok_woman:"),
                Reaction(codePointToString(0x1f64b), ":raising_hand:"),
                Reaction(codePointToString(0x1f64e), ":person_with_pouting_face:"),
                Reaction(codePointToString(0x1f64d), ":person_frowning:"),
                Reaction(codePointToString(0x1f487), ":haircut:"),
                Reaction(codePointToString(0x1f486), ":massage:"),
                Reaction(codePointToString(0x1f491), ":couple_with_heart:"),
                Reaction(codePointToString(0x1f48f), ":couplekiss:"),
                Reaction(codePointToString(0x1f46a), ":family:"),
                Reaction(codePointToString(0x1f45a), ":womans_clothes:"),
                Reaction(codePointToString(0x1f455), ":shirt:"),
                Reaction(codePointToString(0x1f456), ":jeans:"),
                Reaction(codePointToString(0x1f454), ":necktie:"),
                Reaction(codePointToString(0x1f457), ":dress:"),
                Reaction(codePointToString(0x1f459), ":bikini:"),
                Reaction(codePointToString(0x1f458), ":kimono:"),
                Reaction(codePointToString(0x1f484), ":lipstick:"),
                Reaction(codePointToString(0x1f48b), ":kiss:"),
                Reaction(codePointToString(0x1f463), ":footprints:"),
                Reaction(codePointToString(0x1f460), ":high_heel:"),
                Reaction(codePointToString(0x1f461), ":sandal:"),
                Reaction(codePointToString(0x1f462), ":boot:"),
                Reaction(codePointToString(0x1f45e), ":mans_shoe:"),
                Reaction(codePointToString(0x1f45f), ":athletic_shoe:"),
                Reaction(codePointToString(0x1f452), ":womans_hat:"),
                Reaction(codePointToString(0x1f3a9), ":tophat:"),
                Reaction(codePointToString(0x1f393), ":mortar_board:"),
                Reaction(codePointToString(0x1f451), ":crown:"),
                Reaction(codePointToString(0x1f392), ":school_satchel:"),
                Reaction(codePointToString(0x1f45d), ":pouch:"),
                Reaction(codePointToString(0x1f45b), ":purse:"),
                Reaction(codePointToString(0x1f45c), ":handbag:"),
                Reaction(codePointToString(0x1f4bc), ":briefcase:"),
                Reaction(codePointToString(0x1f453), ":eyeglasses:"),
                Reaction(codePointToString(0x1f48d), ":ring:"),
                Reaction(codePointToString(0x1f302), ":closed_umbrella:")
            ),
            listOf(
                Reaction(codePointToString(0x1f697), ":red_car:"),
                Reaction(codePointToString(0x1f699), ":blue_car:"),
                Reaction(codePointToString(0x1f695), ":taxi:"),
                Reaction(codePointToString(0x1f68c), ":bus:"),
                Reaction(codePointToString(0x1f690), ":minibus:"),
                Reaction(codePointToString(0x1f68e), ":trolleybus:"),
                Reaction(codePointToString(0x1f691), ":ambulance:"),
                Reaction(codePointToString(0x1f692), ":fire_engine:"),
                Reaction(codePointToString(0x1f693), ":police_car:"),
                Reaction(codePointToString(0x1f69a), ":truck:"),
                Reaction(codePointToString(0x1f69b), ":articulated_lorry:"),
                Reaction(codePointToString(0x1f69c), ":tractor:"),
                Reaction(codePointToString(0x1f6b2), ":bike:"),
                Reaction(codePointToString(0x1f683), ":railway_car:"),
                Reaction(codePointToString(0x1f68b), ":train:"),
                Reaction(codePointToString(0x1f686), ":train2:"),
                Reaction(codePointToString(0x1f684), ":bullettrain_side:"),
                Reaction(codePointToString(0x1f685), ":bullettrain_front:"),
                Reaction(codePointToString(0x1f6a0), ":mountain_cableway:"),
                Reaction(codePointToString(0x1f69e), ":mountain_railway:"),
                Reaction(codePointToString(0x1f69f), ":suspension_railway:"),
                Reaction(codePointToString(0x1f682), ":steam_locomotive:"),
                Reaction(codePointToString(0x1f687), ":metro:"),
                Reaction(codePointToString(0x1f69d), ":monorail:"),
                Reaction(codePointToString(0x1f68a), ":tram:"),
                Reaction(codePointToString(0x1f6a1), ":aerial_tramway:"),
                Reaction(codePointToString(0x1f688), ":light_rail:"),
                Reaction(codePointToString(0x1f689), ":station:"),
                Reaction(codePointToString(0x1f696), ":oncoming_taxi:"),
                Reaction(codePointToString(0x1f698), ":oncoming_automobile:"),
                Reaction(codePointToString(0x1f694), ":oncoming_police_car:"),
                Reaction(codePointToString(0x1f68d), ":oncoming_bus:"),
                Reaction(codePointToString(0x2708), ":airplane:"),
                Reaction(codePointToString(0x1f681), ":helicopter:"),
                Reaction(codePointToString(0x1f680), ":rocket:"),
                Reaction(codePointToString(0x1f4e1), ":satellite:"),
                Reaction(codePointToString(0x1f4ba), ":seat:"),
                Reaction(codePointToString(0x26f5), ":sailboat:"),
                Reaction(codePointToString(0x1f6a4), ":speedboat:"),
                Reaction(codePointToString(0x26fd), ":fuelpump:"),
                Reaction(codePointToString(0x1f68f), ":busstop:"),
                Reaction(codePointToString(0x1f6a6), ":vertical_traffic_light:"),
                Reaction(codePointToString(0x1f6a5), ":traffic_light:"),
                Reaction(codePointToString(0x1f6a7), ":construction:"),
                Reaction(codePointToString(0x1f6a8), ":rotating_light:"),
                Reaction(codePointToString(0x1f3c1), ":checkered_flag:"),
                Reaction(codePointToString(0x1f6a2), ":ship:"),
                Reaction(codePointToString(0x1f3a0), ":carousel_horse:"),
                Reaction(codePointToString(0x1f3a1), ":ferris_wheel:"),
                Reaction(codePointToString(0x1f3a2), ":roller_coaster:"),
                Reaction(codePointToString(0x1f301), ":foggy:"),
                Reaction(codePointToString(0x26f2), ":fountain:"),
                Reaction(codePointToString(0x1f391), ":rice_scene:"),
                Reaction(codePointToString(0x1f30b), ":volcano:"),
                Reaction(codePointToString(0x1f5fe), ":japan:"),
                Reaction(codePointToString(0x26fa), ":tent:"),
                Reaction(codePointToString(0x1f305), ":sunrise:"),
                Reaction(codePointToString(0x1f304), ":sunrise_over_mountains:"),
                Reaction(codePointToString(0x1f306), ":city_sunset:"),
                Reaction(codePointToString(0x1f307), ":city_sunrise:"),
                Reaction(codePointToString(0x1f303), ":night_with_stars:"),
                Reaction(codePointToString(0x1f309), ":bridge_at_night:"),
                Reaction(codePointToString(0x1f30c), ":milky_way:"),
                Reaction(codePointToString(0x1f320), ":stars:"),
                Reaction(codePointToString(0x1f387), ":sparkler:"),
                Reaction(codePointToString(0x1f386), ":fireworks:"),
                Reaction(codePointToString(0x1f308), ":rainbow:"),
                Reaction(codePointToString(0x1f5fb), ":mount_fuji:"),
                Reaction(codePointToString(0x1f5fc), ":tokyo_tower:"),
                Reaction(codePointToString(0x1f5fd), ":statue_of_liberty:"),
                Reaction(codePointToString(0x1f3e0), ":house:"),
                Reaction(codePointToString(0x1f3e1), ":house_with_garden:"),
                Reaction(codePointToString(0x1f3e2), ":office:"),
                Reaction(codePointToString(0x1f3e3), ":post_office:"),
                Reaction(codePointToString(0x1f3e5), ":hospital:"),
                Reaction(codePointToString(0x1f3e6), ":bank:"),
                Reaction(codePointToString(0x1f3e8), ":hotel:"),
                Reaction(codePointToString(0x1f3e9), ":love_hotel:"),
                Reaction(codePointToString(0x1f492), ":wedding:"),
                Reaction(codePointToString(0x1f3ea), ":convenience_store:"),
                Reaction(codePointToString(0x1f3eb), ":school:"),
                Reaction(codePointToString(0x1f3ec), ":department_store:"),
                Reaction(codePointToString(0x1f3ed), ":factory:"),
                Reaction(codePointToString(0x26ea), ":church:"),
                Reaction(codePointToString(0x1f3ef), ":japanese_castle:"),
                Reaction(codePointToString(0x1f3f0), ":european_castle:"),
                Reaction(codePointToString(0x1f3e4), ":european_post_office:")
            ),
            listOf(
                Reaction(codePointToString(0x2764), ":heart:"),
                Reaction(codePointToString(0x1f522), ":1234:"),
                Reaction(codePointToString(0x1f493), ":heartbeat:"),
                Reaction(codePointToString(0x1f494), ":broken_heart:"),
                Reaction(codePointToString(0x1f495), ":two_hearts:"),
                Reaction(codePointToString(0x1f496), ":sparkling_heart:"),
                Reaction(codePointToString(0x1f497), ":heartpulse:"),
                Reaction(codePointToString(0x1f498), ":cupid:"),
                Reaction(codePointToString(0x1f499), ":blue_heart:"),
                Reaction(codePointToString(0x1f49a), ":green_heart:"),
                Reaction(codePointToString(0x1f49b), ":yellow_heart:"),
                Reaction(codePointToString(0x1f49c), ":purple_heart:"),
                Reaction(codePointToString(0x1f49d), ":gift_heart:"),
                Reaction(codePointToString(0x1f49e), ":revolving_hearts:"),
                Reaction(codePointToString(0x1f49f), ":heart_decoration:"),
                Reaction(codePointToString(0x26ce), ":ophiuchus:"),
                Reaction(codePointToString(0x2648), ":aries:"),
                Reaction(codePointToString(0x2649), ":taurus:"),
                Reaction(codePointToString(0x264a), ":gemini:"),
                Reaction(codePointToString(0x264b), ":cancer:"),
                Reaction(codePointToString(0x264c), ":leo:"),
                Reaction(codePointToString(0x264d), ":virgo:"),
                Reaction(codePointToString(0x264e), ":libra:"),
                Reaction(codePointToString(0x264f), ":scorpius:"),
                Reaction(codePointToString(0x2650), ":sagittarius:"),
                Reaction(codePointToString(0x2651), ":capricorn:"),
                Reaction(codePointToString(0x2652), ":aquarius:"),
                Reaction(codePointToString(0x2653), ":pisces:"),
                Reaction(codePointToString(0x2660), ":spades:"),
                Reaction(codePointToString(0x2663), ":clubs:"),
                Reaction(codePointToString(0x2665), ":hearts:"),
                Reaction(codePointToString(0x2666), ":diamonds:"),
                Reaction(codePointToString(0x2668), ":hotsprings:"),
                Reaction(codePointToString(0x267b), ":recycle:"),
                Reaction(codePointToString(0x267f), ":wheelchair:"),
                Reaction(codePointToString(0x2693), ":anchor:"),
                Reaction(codePointToString(0x26a0), ":warning:"),
                Reaction(codePointToString(0x0023), ":hash:"),
                Reaction(codePointToString(0x0030), ":zero:"),
                Reaction(codePointToString(0x0031), ":one:"),
                Reaction(codePointToString(0x0032), ":two:"),
                Reaction(codePointToString(0x0033), ":three:"),
                Reaction(codePointToString(0x0034), ":four:"),
                Reaction(codePointToString(0x0035), ":five:"),
                Reaction(codePointToString(0x0036), ":six:"),
                Reaction(codePointToString(0x0037), ":seven:"),
                Reaction(codePointToString(0x0038), ":eight:"),
                Reaction(codePointToString(0x0039), ":nine:"),
                Reaction(codePointToString(0x00a9), ":copyright:"),
                Reaction(codePointToString(0x00ae), ":registered:"),
                Reaction(codePointToString(0x203c), ":bangbang:"),
                Reaction(codePointToString(0x2049), ":interrobang:"),
                Reaction(codePointToString(0x2122), ":tm:"),
                Reaction(codePointToString(0x2139), ":information_source:"),
                Reaction(codePointToString(0x2194), ":left_right_arrow:"),
                Reaction(codePointToString(0x2195), ":arrow_up_down:"),
                Reaction(codePointToString(0x2196), ":arrow_upper_left:"),
                Reaction(codePointToString(0x2197), ":arrow_upper_right:"),
                Reaction(codePointToString(0x2198), ":arrow_lower_right:"),
                Reaction(codePointToString(0x2199), ":arrow_lower_left:"),
                Reaction(codePointToString(0x21a9), ":leftwards_arrow_with_hook:"),
                Reaction(codePointToString(0x21aa), ":arrow_right_hook:"),
                Reaction(codePointToString(0x231a), ":watch:"),
                Reaction(codePointToString(0x231b), ":hourglass:"),
                Reaction(codePointToString(0x23e9), ":fast_forward:"),
                Reaction(codePointToString(0x23ea), ":rewind:"),
                Reaction(codePointToString(0x23eb), ":arrow_double_up:"),
                Reaction(codePointToString(0x23ec), ":arrow_double_down:"),
                Reaction(codePointToString(0x23f0), ":alarm_clock:"),
                Reaction(codePointToString(0x23f3), ":hourglass_flowing_sand:"),
                Reaction(codePointToString(0x24c2), ":m:"),
                Reaction(codePointToString(0x25aa), ":black_small_square:"),
                Reaction(codePointToString(0x25ab), ":white_small_square:"),
                Reaction(codePointToString(0x25b6), ":arrow_forward:"),
                Reaction(codePointToString(0x25c0), ":arrow_backward:"),
                Reaction(codePointToString(0x25fb), ":white_medium_square:"),
                Reaction(codePointToString(0x25fc), ":black_medium_square:"),
                Reaction(codePointToString(0x25fd), ":white_medium_small_square:"),
                Reaction(codePointToString(0x25fe), ":black_medium_small_square:"),
                Reaction(codePointToString(0x26aa), ":white_circle:"),
                Reaction(codePointToString(0x26ab), ":black_circle:"),
                Reaction(codePointToString(0x26d4), ":no_entry:"),
                Reaction(codePointToString(0x2705), ":white_check_mark:"),
                Reaction(codePointToString(0x2747), ":sparkle:"),
                Reaction(codePointToString(0x2733), ":eight_spoked_asterisk:"),
                Reaction(codePointToString(0x2734), ":eight_pointed_black_star:"),
                Reaction(codePointToString(0x1F52F), ":six_pointed_star:"),
                Reaction(codePointToString(0x274c), ":x:"),
                Reaction(codePointToString(0x274e), ":negative_squared_cross_mark:"),
                Reaction(codePointToString(0x2753), ":question:"),
                Reaction(codePointToString(0x2754), ":grey_question:"),
                Reaction(codePointToString(0x2755), ":grey_exclamation:"),
                Reaction(codePointToString(0x2757), ":exclamation:"),
                Reaction(codePointToString(0x2714), ":heavy_check_mark:"),
                Reaction(codePointToString(0x2716), ":heavy_multiplication_x:"),
                Reaction(codePointToString(0x2795), ":heavy_plus_sign:"),
                Reaction(codePointToString(0x2796), ":heavy_minus_sign:"),
                Reaction(codePointToString(0x2797), ":heavy_division_sign:"),
                Reaction(codePointToString(0x27a1), ":arrow_right:"),
                Reaction(codePointToString(0x27b0), ":curly_loop:"),
                Reaction(codePointToString(0x2934), ":arrow_heading_up:"),
                Reaction(codePointToString(0x2935), ":arrow_heading_down:"),
                Reaction(codePointToString(0x2b05), ":arrow_left:"),
                Reaction(codePointToString(0x2b06), ":arrow_up:"),
                Reaction(codePointToString(0x2b07), ":arrow_down:"),
                Reaction(codePointToString(0x2b1b), ":black_large_square:"),
                Reaction(codePointToString(0x2b1c), ":white_large_square:"),
                Reaction(codePointToString(0x2b55), ":o:"),
                Reaction(codePointToString(0x3030), ":wavy_dash:"),
                Reaction(codePointToString(0x303d), ":part_alternation_mark:"),
                Reaction(codePointToString(0x3297), ":congratulations:"),
                Reaction(codePointToString(0x3299), ":secret:"),
                Reaction(codePointToString(0x1f004), ":mahjong:"),
                Reaction(codePointToString(0x1f0cf), ":black_joker:"),
                Reaction(codePointToString(0x1f170), ":a:"),
                Reaction(codePointToString(0x1f171), ":b:"),
                Reaction(codePointToString(0x1f17e), ":o2:"),
                Reaction(codePointToString(0x1f17f), ":parking:"),
                Reaction(codePointToString(0x1f18e), ":ab:"),
                Reaction(codePointToString(0x1f191), ":cl:"),
                Reaction(codePointToString(0x1f192), ":cool:"),
                Reaction(codePointToString(0x1f193), ":free:"),
                Reaction(codePointToString(0x1f194), ":id:"),
                Reaction(codePointToString(0x1f195), ":new:"),
                Reaction(codePointToString(0x1f196), ":ng:"),
                Reaction(codePointToString(0x1f197), ":ok:"),
                Reaction(codePointToString(0x1f198), ":sos:"),
                Reaction(codePointToString(0x1f199), ":up:"),
                Reaction(codePointToString(0x1f19a), ":vs:"),
                Reaction(codePointToString(0x1f1e8) + codePointToString(0x1f1f3), ":cn:"),
                Reaction(codePointToString(0x1f1e9) + codePointToString(0x1f1ea), ":de:"),
                Reaction(codePointToString(0x1f1ea) + codePointToString(0x1f1f8), ":es:"),
                Reaction(codePointToString(0x1f1eb) + codePointToString(0x1f1f7), ":fr:"),
                Reaction(codePointToString(0x1f1ec) + codePointToString(0x1f1e7), ":uk:"),
                Reaction(codePointToString(0x1f1ee) + codePointToString(0x1f1f9), ":it:"),
                Reaction(codePointToString(0x1f1ef) + codePointToString(0x1f1f5), ":jp:"),
                Reaction(codePointToString(0x1f1f0) + codePointToString(0x1f1f7), ":kr:"),
                Reaction(codePointToString(0x1f1f7) + codePointToString(0x1f1fa), ":ru:"),
                Reaction(codePointToString(0x1f1fa) + codePointToString(0x1f1f8), ":us:"),
                Reaction(codePointToString(0x1f201), ":koko:"),
                Reaction(codePointToString(0x1f250), ":ideograph_advantage:"),
                Reaction(codePointToString(0x1f251), ":accept:"),
                Reaction(codePointToString(0x1f300), ":cyclone:"),
                Reaction(codePointToString(0x1f6b9), ":mens:"),
                Reaction(codePointToString(0x1f6ba), ":womens:"),
                Reaction(codePointToString(0x1f6bb), ":restroom:"),
                Reaction(codePointToString(0x1f3a6), ":cinema:"),
                Reaction(codePointToString(0x1f3b5), ":musical_note:"),
                Reaction(codePointToString(0x1f3b6), ":notes:"),
                Reaction(codePointToString(0x1f3e7), ":atm:"),
                Reaction(codePointToString(0x1f530), ":beginner:"),
                Reaction(codePointToString(0x1f531), ":trident:"),
                Reaction(codePointToString(0x1f532), ":black_square_button:"),
                Reaction(codePointToString(0x1f533), ":white_square_button:"),
                Reaction(codePointToString(0x1f534), ":red_circle:"),
                Reaction(codePointToString(0x1f535), ":large_blue_circle:"),
                Reaction(codePointToString(0x1f536), ":large_orange_diamond:"),
                Reaction(codePointToString(0x1f537), ":large_blue_diamond:"),
                Reaction(codePointToString(0x1f538), ":small_orange_diamond:"),
                Reaction(codePointToString(0x1f539), ":small_blue_diamond:"),
                Reaction(codePointToString(0x1f53a), ":small_red_triangle:"),
                Reaction(codePointToString(0x1f53b), ":small_red_triangle_down:"),
                Reaction(codePointToString(0x1f53c), ":arrow_up_small:"),
                Reaction(codePointToString(0x1f53d), ":arrow_down_small:"),
                Reaction(codePointToString(0x1f550), ":clock1:"),
                Reaction(codePointToString(0x1f551), ":clock2:"),
                Reaction(codePointToString(0x1f552), ":clock3:"),
                Reaction(codePointToString(0x1f553), ":clock4:"),
                Reaction(codePointToString(0x1f554), ":clock5:"),
                Reaction(codePointToString(0x1f555), ":clock6:"),
                Reaction(codePointToString(0x1f556), ":clock7:"),
                Reaction(codePointToString(0x1f557), ":clock8:"),
                Reaction(codePointToString(0x1f558), ":clock9:"),
                Reaction(codePointToString(0x1f559), ":clock10:"),
                Reaction(codePointToString(0x1f55a), ":clock11:"),
                Reaction(codePointToString(0x1f55b), ":clock12:"),
                Reaction(codePointToString(0x1F55E), ":clock330:"),
                Reaction(codePointToString(0x1F565), ":clock1030:"),
                Reaction(codePointToString(0x1F561), ":clock630:"),
                Reaction(codePointToString(0x1F55C), ":clock130:"),
                Reaction(codePointToString(0x1F55F), ":clock430:"),
                Reaction(codePointToString(0x1F567), ":clock1230:"),
                Reaction(codePointToString(0x1F560), ":clock530:"),
                Reaction(codePointToString(0x1F564), ":clock930:"),
                Reaction(codePointToString(0x1F563), ":clock830:"),
                Reaction(codePointToString(0x1F55D), ":clock230:"),
                Reaction(codePointToString(0x1F562), ":clock730:"),
                Reaction(codePointToString(0x1F566), ":clock1130:"),
                Reaction(codePointToString(0x1f4a0), ":diamond_shape_with_a_dot_inside:"),
                Reaction(codePointToString(0x1f4a2), ":anger:"),
                Reaction(codePointToString(0x1f4e2), ":loudspeaker:"),
                Reaction(codePointToString(0x1f4e3), ":mega:"),
                Reaction(codePointToString(0x1f3b4), ":flower_playing_cards:"),
                Reaction(codePointToString(0x1f4f3), ":vibration_mode:"),
                Reaction(codePointToString(0x1f4f4), ":mobile_phone_off:"),
                Reaction(codePointToString(0x1f4f6), ":signal_strength:"),
                Reaction(codePointToString(0x1f503), ":arrows_clockwise:"),
                Reaction(codePointToString(0x1f508), ":speaker:"),
                Reaction(codePointToString(0x1f509), ":sound:"),
                Reaction(codePointToString(0x1f50a), ":loud_sound:"),
                Reaction(codePointToString(0x1f6c3), ":customs:"),
                Reaction(codePointToString(0x1f501), ":repeat:"),
                Reaction(codePointToString(0x1f502), ":repeat_one:"),
                Reaction(codePointToString(0x1f6ae), ":put_litter_in_its_place:"),
                Reaction(codePointToString(0x1f504), ":arrows_counterclockwise:"),
                Reaction(codePointToString(0x1f6af), ":do_not_litter:"),
                Reaction(codePointToString(0x27bf), ":loop:"),
                Reaction(codePointToString(0x1f6ad), ":no_smoking:"),
                Reaction(codePointToString(0x1f514), ":bell:"),
                Reaction(codePointToString(0x1f515), ":no_bell:"),
                Reaction(codePointToString(0x1f507), ":mute:"),
                Reaction(codePointToString(0x1f6c4), ":baggage_claim:"),
                Reaction(codePointToString(0x1f500), ":twisted_rightwards_arrows:"),
                Reaction(codePointToString(0x1f6b3), ":no_bicycles:"),
                Reaction(codePointToString(0x1f516), ":bookmark:"),
                Reaction(codePointToString(0x1f517), ":link:"),
                Reaction(codePointToString(0x1f518), ":radirabo_button:"),
                Reaction(codePointToString(0x1f519), ":back:"),
                Reaction(codePointToString(0x1f51a), ":end:"),
                Reaction(codePointToString(0x1f51b), ":on:"),
                Reaction(codePointToString(0x1f51c), ":soon:"),
                Reaction(codePointToString(0x1f51d), ":top:"),
                Reaction(codePointToString(0x1f51e), ":underage:"),
                Reaction(codePointToString(0x1f51f), ":keycap_ten:"),
                Reaction(codePointToString(0x1f520), ":capital_abcd:"),
                Reaction(codePointToString(0x1f521), ":abcd:"),
                Reaction(codePointToString(0x1f523), ":symbols:"),
                Reaction(codePointToString(0x1f524), ":abc:"),
                Reaction(codePointToString(0x1f4f5), ":no_mobile_phones:"),
                Reaction(codePointToString(0x1f506), ":high_brightness:"),
                Reaction(codePointToString(0x1f505), ":low_brightness:"),
                Reaction(codePointToString(0x1f6c2), ":passport_control:"),
                Reaction(codePointToString(0x1f6b0), ":potable_water:"),
                Reaction(codePointToString(0x1f6bc), ":baby_symbol:"),
                Reaction(codePointToString(0x1f6be), ":wc:"),
                Reaction(codePointToString(0x1f6b1), ":non-potable_water:"),
                Reaction(codePointToString(0x1f310), ":globe_with_meridians:"),
                Reaction(codePointToString(0x1f6c5), ":left_luggage:"),
                Reaction(codePointToString(0x1f6b7), ":no_pedestrians:"),
                Reaction(codePointToString(0x1f6b8), ":children_crossing:"),
                Reaction(codePointToString(0x1f4ac), ":speech_balloon:"),
                Reaction(codePointToString(0x1f4ad), ":thought_balloon:")
            ),
            listOf(
                Reaction(codePointToString(0x1f34e), ":apple:"),
                Reaction(codePointToString(0x1f34f), ":green_apple:"),
                Reaction(codePointToString(0x1f350), ":pear:"),
                Reaction(codePointToString(0x1f351), ":peach:"),
                Reaction(codePointToString(0x1f352), ":cherries:"),
                Reaction(codePointToString(0x1f353), ":strawberry:"),
                Reaction(codePointToString(0x1f34b), ":lemon:"),
                Reaction(codePointToString(0x1f345), ":tomato:"),
                Reaction(codePointToString(0x1f346), ":eggplant:"),
                Reaction(codePointToString(0x1f347), ":grapes:"),
                Reaction(codePointToString(0x1f348), ":melon:"),
                Reaction(codePointToString(0x1f349), ":watermelon:"),
                Reaction(codePointToString(0x1f34a), ":tangerine:"),
                Reaction(codePointToString(0x1f34c), ":banana:"),
                Reaction(codePointToString(0x1f34d), ":pineapple:"),
                Reaction(codePointToString(0x1f33d), ":corn:"),
                Reaction(codePointToString(0x1f360), ":sweet_potato:"),
                Reaction(codePointToString(0x1f36f), ":honey_pot:"),
                Reaction(codePointToString(0x1f35e), ":bread:"),
                Reaction(codePointToString(0x1f357), ":poultry_leg:"),
                Reaction(codePointToString(0x1f356), ":meat_on_bone:"),
                Reaction(codePointToString(0x1f364), ":fried_shrimp:"),
                Reaction(codePointToString(0x1f373), ":egg:"),
                Reaction(codePointToString(0x1f354), ":hamburger:"),
                Reaction(codePointToString(0x1f35f), ":fries:"),
                Reaction(codePointToString(0x1f355), ":pizza:"),
                Reaction(codePointToString(0x1f35d), ":spaghetti:"),
                Reaction(codePointToString(0x1f35c), ":ramen:"),
                Reaction(codePointToString(0x1f372), ":stew:"),
                Reaction(codePointToString(0x1f363), ":sushi:"),
                Reaction(codePointToString(0x1f365), ":fish_cake:"),
                Reaction(codePointToString(0x1f35b), ":curry:"),
                Reaction(codePointToString(0x1f371), ":bento:"),
                Reaction(codePointToString(0x1f358), ":rice_cracker:"),
                Reaction(codePointToString(0x1f359), ":rice_ball:"),
                Reaction(codePointToString(0x1f35a), ":rice:"),
                Reaction(codePointToString(0x1f361), ":dango:"),
                Reaction(codePointToString(0x1f362), ":oden:"),
                Reaction(codePointToString(0x1f366), ":icecream:"),
                Reaction(codePointToString(0x1f367), ":shaved_ice:"),
                Reaction(codePointToString(0x1f368), ":ice_cream:"),
                Reaction(codePointToString(0x1f370), ":cake:"),
                Reaction(codePointToString(0x1f382), ":birthday:"),
                Reaction(codePointToString(0x1f369), ":doughnut:"),
                Reaction(codePointToString(0x1f36a), ":cookie:"),
                Reaction(codePointToString(0x1f36b), ":chocolate_bar:"),
                Reaction(codePointToString(0x1f36c), ":candy:"),
                Reaction(codePointToString(0x1f36d), ":lollipop:"),
                Reaction(codePointToString(0x1f36e), ":custard:"),
                Reaction(codePointToString(0x1f375), ":tea:"),
                Reaction(codePointToString(0x2615), ":coffee:"),
                Reaction(codePointToString(0x1f376), ":sake:"),
                Reaction(codePointToString(0x1f377), ":wine_glass:"),
                Reaction(codePointToString(0x1f378), ":cocktail:"),
                Reaction(codePointToString(0x1f379), ":tropical_drink:"),
                Reaction(codePointToString(0x1f37a), ":beer:"),
                Reaction(codePointToString(0x1f37b), ":beers:"),
                Reaction(codePointToString(0x1f374), ":fork_and_knife:")
            ),
            listOf(
                Reaction(codePointToString(0x1f436), ":dog:"),
                Reaction(codePointToString(0x1f431), ":cat:"),
                Reaction(codePointToString(0x1f42d), ":mouse:"),
                Reaction(codePointToString(0x1f439), ":hamster:"),
                Reaction(codePointToString(0x1f430), ":rabbit:"),
                Reaction(codePointToString(0x1f43b), ":bear:"),
                Reaction(codePointToString(0x1f43c), ":panda_face:"),
                Reaction(codePointToString(0x1f428), ":koala:"),
                Reaction(codePointToString(0x1f42f), ":tiger:"),
                Reaction(codePointToString(0x1f42e), ":cow:"),
                Reaction(codePointToString(0x1f437), ":pig:"),
                Reaction(codePointToString(0x1f43d), ":pig_nose:"),
                Reaction(codePointToString(0x1f438), ":frog:"),
                Reaction(codePointToString(0x1f419), ":octopus:"),
                Reaction(codePointToString(0x1f435), ":monkey_face:"),
                Reaction(codePointToString(0x1f412), ":monkey:"),
                Reaction(codePointToString(0x1f414), ":chicken:"),
                Reaction(codePointToString(0x1f427), ":penguin:"),
                Reaction(codePointToString(0x1f426), ":bird:"),
                Reaction(codePointToString(0x1f424), ":baby_chick:"),
                Reaction(codePointToString(0x1f423), ":hatching_chick:"),
                Reaction(codePointToString(0x1f425), ":hatched_chick:"),
                Reaction(codePointToString(0x1f43a), ":wolf:"),
                Reaction(codePointToString(0x1f417), ":boar:"),
                Reaction(codePointToString(0x1f434), ":horse:"),
                Reaction(codePointToString(0x1f41d), ":bee:"),
                Reaction(codePointToString(0x1f41b), ":bug:"),
                Reaction(codePointToString(0x1f40c), ":snail:"),
                Reaction(codePointToString(0x1f41e), ":beetle:"),
                Reaction(codePointToString(0x1f41c), ":ant:"),
                Reaction(codePointToString(0x1f40d), ":snake:"),
                Reaction(codePointToString(0x1f422), ":turtle:"),
                Reaction(codePointToString(0x1f420), ":tropical_fish:"),
                Reaction(codePointToString(0x1f41f), ":fish:"),
                Reaction(codePointToString(0x1f421), ":blowfish:"),
                Reaction(codePointToString(0x1f42c), ":dolphin:"),
                Reaction(codePointToString(0x1F433), ":whale:"),
                Reaction(codePointToString(0x1f40b), ":whale2:"),
                Reaction(codePointToString(0x1f40a), ":crocodile:"),
                Reaction(codePointToString(0x1f406), ":leopard:"),
                Reaction(codePointToString(0x1f405), ":tiger2:"),
                Reaction(codePointToString(0x1f403), ":water_buffalo:"),
                Reaction(codePointToString(0x1f402), ":ox:"),
                Reaction(codePointToString(0x1f404), ":cow2:"),
                Reaction(codePointToString(0x1f42a), ":dromedary_camel:"),
                Reaction(codePointToString(0x1f42b), ":camel:"),
                Reaction(codePointToString(0x1f418), ":elephant:"),
                Reaction(codePointToString(0x1f410), ":goat:"),
                Reaction(codePointToString(0x1f40f), ":ram:"),
                Reaction(codePointToString(0x1f411), ":sheep:"),
                Reaction(codePointToString(0x1f40e), ":racehorse:"),
                Reaction(codePointToString(0x1f416), ":pig2:"),
                Reaction(codePointToString(0x1f400), ":rat:"),
                Reaction(codePointToString(0x1f401), ":mouse2:"),
                Reaction(codePointToString(0x1f413), ":rooster:"),
                Reaction(codePointToString(0x1f415), ":dog2:"),
                Reaction(codePointToString(0x1f429), ":poodle:"),
                Reaction(codePointToString(0x1f408), ":cat2:"),
                Reaction(codePointToString(0x1f407), ":rabbit2:"),
                Reaction(codePointToString(0x1f43e), ":feet:"),
                Reaction(codePointToString(0x1f409), ":dragon:"),
                Reaction(codePointToString(0x1f432), ":dragon_face:"),
                Reaction(codePointToString(0x1f335), ":cactus:"),
                Reaction(codePointToString(0x1f384), ":christmas_tree:"),
                Reaction(codePointToString(0x1f332), ":evergreen_tree:"),
                Reaction(codePointToString(0x1f333), ":deciduous_tree:"),
                Reaction(codePointToString(0x1f334), ":palm_tree:"),
                Reaction(codePointToString(0x1f331), ":seedling:"),
                Reaction(codePointToString(0x1f33f), ":herb:"),
                Reaction(codePointToString(0x1f340), ":four_leaf_clover:"),
                Reaction(codePointToString(0x1f38d), ":bamboo:"),
                Reaction(codePointToString(0x1f38b), ":tanabata_tree:"),
                Reaction(codePointToString(0x1f343), ":leaves:"),
                Reaction(codePointToString(0x1f342), ":fallen_leaf:"),
                Reaction(codePointToString(0x1f341), ":maple_leaf:"),
                Reaction(codePointToString(0x1f33e), ":ear_of_rice:"),
                Reaction(codePointToString(0x1f33a), ":hibiscus:"),
                Reaction(codePointToString(0x1f33b), ":sunflower:"),
                Reaction(codePointToString(0x1f339), ":rose:"),
                Reaction(codePointToString(0x1f337), ":tulip:"),
                Reaction(codePointToString(0x1f33c), ":blossom:"),
                Reaction(codePointToString(0x1f338), ":cherry_blossom:"),
                Reaction(codePointToString(0x1f490), ":bouquet:"),
                Reaction(codePointToString(0x1f344), ":mushroom:"),
                Reaction(codePointToString(0x1f330), ":chestnut:"),
                Reaction(codePointToString(0x1f383), ":jack_o_lantern:"),
                Reaction(codePointToString(0x1f41a), ":shell:"),
                Reaction(codePointToString(0x1f30e), ":earth_americas:"),
                Reaction(codePointToString(0x1f30d), ":earth_africa:"),
                Reaction(codePointToString(0x1f30f), ":earth_asia:"),
                Reaction(codePointToString(0x1F315), ":full_moon:"),
                Reaction(codePointToString(0x1F316), ":waning_gibbous_moon:"),
                Reaction(codePointToString(0x1F317), ":last_quarter_moon:"),
                Reaction(codePointToString(0x1F318), ":waning_crescent_moon:"),
                Reaction(codePointToString(0x1F311), ":new_moon:"),
                Reaction(codePointToString(0x1F312), ":waxing_crescent_moon:"),
                Reaction(codePointToString(0x1F313), ":first_quarter_moon:"),
                Reaction(codePointToString(0x1F314), ":waxing_gibbous_moon:"),
                Reaction(codePointToString(0x1F31A), ":new_moon_with_face:"),
                Reaction(codePointToString(0x1F31D), ":full_moon_with_face:"),
                Reaction(codePointToString(0x1F31B), ":first_quarter_moon_with_face:"),
                Reaction(codePointToString(0x1F31C), ":last_quarter_moon_with_face:"),
                Reaction(codePointToString(0x1F31E), ":sun_with_face:"),
                Reaction(codePointToString(0x1f319), ":crescent_moon:"),
                Reaction(codePointToString(0x2b50), ":star:"),
                Reaction(codePointToString(0x1f31f), ":star2:"),
                Reaction(codePointToString(0x1f4ab), ":dizzy:"),
                Reaction(codePointToString(0x2728), ":sparkles:"),
                Reaction(codePointToString(0x2600), ":sunny:"),
                Reaction(codePointToString(0x26c5), ":partly_sunny:"),
                Reaction(codePointToString(0x2601), ":cloud:"),
                Reaction(codePointToString(0x26a1), ":zap:"),
                Reaction(codePointToString(0x1F525), ":fire:"),
                Reaction(codePointToString(0x1F4A5), ":boom:"),
                Reaction(codePointToString(0x2744), ":snowflake:"),
                Reaction(codePointToString(0x26c4), ":snowman:"),
                Reaction(codePointToString(0x1F4A8), ":dash:"),
                Reaction(codePointToString(0x2614), ":umbrella:"),
                Reaction(codePointToString(0x1f4a7), ":droplet:"),
                Reaction(codePointToString(0x1f4a6), ":sweat_drops:"),
                Reaction(codePointToString(0x1f30a), ":ocean:")
            ),
            listOf(
                Reaction(codePointToString(0x1F4AF), ":100:"),
                Reaction(codePointToString(0x1f4f1), ":iphone:"),
                Reaction(codePointToString(0x1f4f2), ":calling:"),
                Reaction(codePointToString(0x1f4bb), ":computer:"),
                Reaction(codePointToString(0x1f4bd), ":minidisc:"),
                Reaction(codePointToString(0x1f4be), ":floppy_disk:"),
                Reaction(codePointToString(0x1F4BF), ":cd:"),
                Reaction(codePointToString(0x1F4C0), ":dvd:"),
                Reaction(codePointToString(0x1f4f7), ":camera:"),
                Reaction(codePointToString(0x1f4f9), ":video_camera:"),
                Reaction(codePointToString(0x1f3a5), ":movie_camera:"),
                Reaction(codePointToString(0x1f4fa), ":tv:"),
                Reaction(codePointToString(0x1f4fb), ":radio:"),
                Reaction(codePointToString(0x1F4FC), ":vhs:"),
                Reaction(codePointToString(0x1F4C1), ":file_folder:"),
                Reaction(codePointToString(0x1F4C2), ":open_file_folder:"),
                Reaction(codePointToString(0x1F4C3), ":page_with_curl:"),
                Reaction(codePointToString(0x1F4C4), ":page_facing_up:"),
                Reaction(codePointToString(0x1F4C5), ":date:"),
                Reaction(codePointToString(0x1F4C6), ":calendar:"),
                Reaction(codePointToString(0x1F4C7), ":card_index:"),
                Reaction(codePointToString(0x1F4C8), ":chart_with_upwards_trend:"),
                Reaction(codePointToString(0x1F4C9), ":chart_with_downwards_trend:"),
                Reaction(codePointToString(0x1F4CA), ":bar_chart:"),
                Reaction(codePointToString(0x1F4CB), ":clipboard:"),
                Reaction(codePointToString(0x1F4CC), ":pushpin:"),
                Reaction(codePointToString(0x1F4CD), ":round_pushpin:"),
                Reaction(codePointToString(0x1F4CE), ":paperclip:"),
                Reaction(codePointToString(0x1F4CF), ":straight_ruler:"),
                Reaction(codePointToString(0x1F4D0), ":triangular_ruler:"),
                Reaction(codePointToString(0x1F4D1), ":bookmark_tabs:"),
                Reaction(codePointToString(0x1F4D2), ":ledger:"),
                Reaction(codePointToString(0x1F4D3), ":notebook:"),
                Reaction(codePointToString(0x1F4D4), ":notebook_with_decorative_cover:"),
                Reaction(codePointToString(0x1F4D5), ":closed_book:"),
                Reaction(codePointToString(0x1F4D6), ":book:"),
                Reaction(codePointToString(0x1F4D7), ":green_book:"),
                Reaction(codePointToString(0x1F4D8), ":blue_book:"),
                Reaction(codePointToString(0x1F4D9), ":orange_book:"),
                Reaction(codePointToString(0x1F4DA), ":books:"),
                Reaction(codePointToString(0x1F4DB), ":name_badge:"),
                Reaction(codePointToString(0x1F4DC), ":scroll:"),
                Reaction(codePointToString(0x1F4DD), ":pencil:"),
                Reaction(codePointToString(0x1F4DE), ":telephone_receiver:"),
                Reaction(codePointToString(0x1F4DF), ":pager:"),
                Reaction(codePointToString(0x1F4E0), ":fax:"),
                Reaction(codePointToString(0x260E), ":telephone:"),
                Reaction(codePointToString(0x2611), ":ballot_box_with_check:"),
                Reaction(codePointToString(0x2702), ":scissors:"),
                Reaction(codePointToString(0x2709), ":envelope:"),
                Reaction(codePointToString(0x270F), ":pencil2:"),
                Reaction(codePointToString(0x2712), ":black_nib:"),
                Reaction(codePointToString(0x1F526), ":flashlight:"),
                Reaction(codePointToString(0x1F527), ":wrench:"),
                Reaction(codePointToString(0x1F528), ":hammer:"),
                Reaction(codePointToString(0x1F529), ":nut_and_bolt:"),
                Reaction(codePointToString(0x1F52A), ":knife:"),
                Reaction(codePointToString(0x1F52B), ":gun:"),
                Reaction(codePointToString(0x1F52E), ":crystal_ball:"),
                Reaction(codePointToString(0x1f488), ":barber:"),
                Reaction(codePointToString(0x1f5ff), ":moyai:"),
                Reaction(codePointToString(0x1F380), ":ribbon:"),
                Reaction(codePointToString(0x1F381), ":gift:"),
                Reaction(codePointToString(0x1F388), ":balloon:"),
                Reaction(codePointToString(0x1F389), ":tada:"),
                Reaction(codePointToString(0x1F38A), ":confetti_ball:"),
                Reaction(codePointToString(0x1F38C), ":crossed_flags:"),
                Reaction(codePointToString(0x1F3EE), ":izakaya_lantern:"),
                Reaction(codePointToString(0x1F38E), ":dolls:"),
                Reaction(codePointToString(0x1F38F), ":flags:"),
                Reaction(codePointToString(0x1F390), ":wind_chime:"),
                Reaction(codePointToString(0x1F4AE), ":white_flower:"),
                Reaction(codePointToString(0x1F4B0), ":moneybag:"),
                Reaction(codePointToString(0x1F4B1), ":currency_exchange:"),
                Reaction(codePointToString(0x1F4B2), ":heavy_dollar_sign:"),
                Reaction(codePointToString(0x1F4B3), ":credit_card:"),
                Reaction(codePointToString(0x1F4B4), ":yen:"),
                Reaction(codePointToString(0x1F4B5), ":dollar:"),
                Reaction(codePointToString(0x1F4B6), ":euro:"),
                Reaction(codePointToString(0x1F4B7), ":pound:"),
                Reaction(codePointToString(0x1F4B8), ":money_with_wings:"),
                Reaction(codePointToString(0x1F4B9), ":chart:"),
                Reaction(codePointToString(0x1F50B), ":battery:"),
                Reaction(codePointToString(0x1F50C), ":electric_plug:"),
                Reaction(codePointToString(0x1F4A1), ":bulb:"),
                Reaction(codePointToString(0x1F4A3), ":bomb:"),
                Reaction(codePointToString(0x1F489), ":syringe:"),
                Reaction(codePointToString(0x1F48A), ":pill:"),
                Reaction(codePointToString(0x1F48C), ":love_letter:"),
                Reaction(codePointToString(0x1F48E), ":gem:"),
                Reaction(codePointToString(0x1F4E4), ":outbox_tray:"),
                Reaction(codePointToString(0x1F4E5), ":inbox_tray:"),
                Reaction(codePointToString(0x1F4E6), ":package:"),
                Reaction(codePointToString(0x1F4EF), ":postal_horn:"),
                Reaction(codePointToString(0x1F4E7), ":e-mail:"),
                Reaction(codePointToString(0x1F4E8), ":incoming_envelope:"),
                Reaction(codePointToString(0x1F4E9), ":envelope_with_arrow:"),
                Reaction(codePointToString(0x1F4EA), ":mailbox_closed:"),
                Reaction(codePointToString(0x1F4ED), ":mailbox_with_no_mail:"),
                Reaction(codePointToString(0x1F4EC), ":mailbox_with_mail:"),
                Reaction(codePointToString(0x1F4EB), ":mailbox:"),
                Reaction(codePointToString(0x1F4EE), ":postbox:"),
                Reaction(codePointToString(0x1F4F0), ":newspaper:"),
                Reaction(codePointToString(0x1F50D), ":mag:"),
                Reaction(codePointToString(0x1F50E), ":mag_right:"),
                Reaction(codePointToString(0x1F50F), ":lock_with_ink_pen:"),
                Reaction(codePointToString(0x1F510), ":closed_lock_with_key:"),
                Reaction(codePointToString(0x1F511), ":text:"),
                Reaction(codePointToString(0x1F512), ":lock:"),
                Reaction(codePointToString(0x1F513), ":unlock:"),
                Reaction(codePointToString(0x1F6AC), ":smoking:"),
                Reaction(codePointToString(0x1F6A9), ":triangular_flag_on_post:"),
                Reaction(codePointToString(0x1F6AA), ":door:"),
                Reaction(codePointToString(0x1F6BF), ":shower:"),
                Reaction(codePointToString(0x1F6C1), ":bathtub:"),
                Reaction(codePointToString(0x1F6BD), ":toilet:"),
                Reaction(codePointToString(0x1F37C), ":baby_bottle:"),
                Reaction(codePointToString(0x1F52D), ":telescope:"),
                Reaction(codePointToString(0x1F52C), ":microscope:")
            ),
            listOf(
                Reaction(codePointToString(0x26BD), ":soccer:"),
                Reaction(codePointToString(0x1f3c0), ":basketball:"),
                Reaction(codePointToString(0x1f3c8), ":football:"),
                Reaction(codePointToString(0x26be), ":baseball:"),
                Reaction(codePointToString(0x1F3BE), ":tennis:"),
                Reaction(codePointToString(0x1f3c9), ":rugby_football:"),
                Reaction(codePointToString(0x1F3B1), ":8ball:"),
                Reaction(codePointToString(0x26f3), ":golf:"),
                Reaction(codePointToString(0x1F3BF), ":ski:"),
                Reaction(codePointToString(0x1F3C2), ":snowboarder:"),
                Reaction(codePointToString(0x1F3A3), ":fishing_pole_and_fish:"),
                Reaction(codePointToString(0x1F6A3), ":rowboat:"),
                Reaction(codePointToString(0x1F3CA), ":swimmer:"),
                Reaction(codePointToString(0x1F3C4), ":surfer:"),
                Reaction(codePointToString(0x1F6C0), ":bath:"),
                Reaction(codePointToString(0x1F6B4), ":bicyclist:"),
                Reaction(codePointToString(0x1F6B5), ":mountain_bicyclist:"),
                Reaction(codePointToString(0x1F3C7), ":horse_racing:"),
                Reaction(codePointToString(0x1F3C6), ":trophy:"),
                Reaction(codePointToString(0x1F3BD), ":running_shirt_with_sash:"),
                Reaction(codePointToString(0x1F3AB), ":ticket:"),
                Reaction(codePointToString(0x1F3AD), ":performing_arts:"),
                Reaction(codePointToString(0x1F3A8), ":art:"),
                Reaction(codePointToString(0x1F3AA), ":circus_tent:"),
                Reaction(codePointToString(0x1F3A4), ":microphone:"),
                Reaction(codePointToString(0x1F3A7), ":headphones:"),
                Reaction(codePointToString(0x1F3BC), ":musical_score:"),
                Reaction(codePointToString(0x1F3B9), ":musical_keyboard:"),
                Reaction(codePointToString(0x1F3B7), ":saxophone:"),
                Reaction(codePointToString(0x1F3BA), ":trumpet:"),
                Reaction(codePointToString(0x1F3B8), ":guitar:"),
                Reaction(codePointToString(0x1F3BB), ":violin:"),
                Reaction(codePointToString(0x1F3AC), ":clapper:"),
                Reaction(codePointToString(0x1F3AE), ":video_game:"),
                Reaction(codePointToString(0x1F47E), ":space_invader:"),
                Reaction(codePointToString(0x1F3AF), ":dart:"),
                Reaction(codePointToString(0x1F3B2), ":game_die:"),
                Reaction(codePointToString(0x1F3B0), ":slot_machine:"),
                Reaction(codePointToString(0x1F3B3), ":bowling:")
            )
        )

        /**
         * Maps 21 distinct Double keys, spanning -0.397 to 0.657, to emoji strings, and is filled
         * at initialization with no populate call. Values repeat: 0.221 and 0.644 both map to the
         * 0x1F602 string, so inverting the map would lose one pair. A lookup hits only with a
         * Double equal to a key, so a computed 0.2209999 returns null. Finding the nearest key
         * means scanning keys, and HashMap iteration order does not follow the order written here.
         * A repeated key literal would keep only its last pair.
         */
        val sentimentScores: HashMap<Double, String> = hashMapOf(
            0.449 to codePointToString(0x1F601),
            0.221 to codePointToString(0x1F602),
            0.178 to codePointToString(0x1F605),
            0.568 to codePointToString(0x1F600),
            0.587 to codePointToString(0x1F607),
            0.463 to codePointToString(0x1F609),
            0.644 to codePointToString(0x1F602),
            0.657 to codePointToString(0x263A),
            0.455 to codePointToString(0x1F61C),
            0.423 to codePointToString(0x1F61D),
            0.601 to codePointToString(0x1F61B),
            0.491 to codePointToString(0x1F60E),
            -0.311 to codePointToString(0x1F611),
            0.018 to codePointToString(0x1F633),
            -0.397 to codePointToString(0x1F615),
            -0.209 to codePointToString(0x1F624),
            0.269 to codePointToString(0x1F62E),
            0.190 to codePointToString(0x1F631),
            -0.063 to codePointToString(0x1F627),
            -0.020 to codePointToString(0x1F630),
            -0.080 to codePointToString(0x1F634)
        )

        /**
         * Only code inside the companion can call this, since it is private. Given 0x263a it
         * returns a one-char string; given 0x1f600 it returns a two-char surrogate pair.
         * String.length therefore counts UTF-16 units, not emoji. Character.toChars throws
         * IllegalArgumentException for a value that is not a valid code point, such as a negative
         * number or one above 0x10FFFF. Here that would surface as a failure while the companion
         * initializes, or partway through populate with the earlier puts already made.
         */
        private fun codePointToString(codePoint: Int): String {
            // Worked split for 0x1f600: subtracting 0x10000 gives 0xF600. Its top ten bits, 0x3D,
            // added to 0xD800 give the high surrogate 0xD83D. Its low ten bits, 0x200, added to
            // 0xDC00 give the low surrogate 0xDE00. A value below 0x10000 skips this split and
            // comes back as an array of one char.
            val chars = Character.toChars(codePoint)
            // String(CharArray) builds a new String each time, so each call, including every call
            // made by a repeated populate, yields a separate object that equals earlier ones only
            // by content. Kotlin == compares content and finds them equal; === compares identity
            // and does not.
            return String(chars)
        }

        // Fills the shortcode -> emoji lookup table
        fun populate() {
            // HashMap.set replaces any value already under a key, so a second populate call
            // rewrites the same keys with equal strings and leaves the size unchanged instead of
            // adding duplicates. The puts follow the inner lists of emojiGroups in order, starting
            // here with the first list. An emoji added to or removed from that table needs the
            // matching line added or removed in this method. While this method runs, lookups for
            // keys not yet put return null.
            shortcodes[":grinning:"] = codePointToString(0x1f600)
            // Put order has no effect on lookups, since HashMap places each key by its hash. The
            // jump from 0x1f600 to 0x1f62c and back to 0x1f601 copies the order of the first
            // emojiGroups list, which is the order callers see when they iterate that list.
            shortcodes[":grimacing:"] = codePointToString(0x1f62c)
            // The value is the two-char pair D83D DE01: 0x1f601 - 0x10000 = 0xF601, whose top ten
            // bits are 0x3D and whose low ten bits are 0x201. A caller that slices text by char
            // index must not cut between these two chars, or it leaves half a pair on each side.
            shortcodes[":grin:"] = codePointToString(0x1f601)
            // The 0x1f602 string is also the value for two different keys in sentimentScores.
            // Kotlin == compares String content, so the value stored here equals both of those,
            // even though each codePointToString call built a separate object; === would report
            // them as different.
            shortcodes[":joy:"] = codePointToString(0x1f602)
            shortcodes[":smiley:"] = codePointToString(0x1f603)
            shortcodes[":smile:"] = codePointToString(0x1f604)
            shortcodes[":sweat_smile:"] = codePointToString(0x1f605)
            shortcodes[":laughing:"] = codePointToString(0x1f606)
            shortcodes[":innocent:"] = codePointToString(0x1f607)
            // The step from 0x1f607 to 0x1f609 is not a hole in the map. 0x1f608 is put further
            // down under ':smiling_imp:', so searching only this block by code point gives an
            // incomplete picture of what the map holds.
            shortcodes[":wink:"] = codePointToString(0x1f609)
            shortcodes[":blush:"] = codePointToString(0x1f60a)
            // 0x263a is below 0x10000, so codePointToString returns a single char and this value
            // has length 1, unlike its two-char neighbours. No variation selector is appended, so
            // the stored string is exactly that char. It equals the 0x263A value in
            // sentimentScores, because hex letter case does not change the Int passed in.
            shortcodes[":relaxed:"] = codePointToString(0x263a)
            shortcodes[":yum:"] = codePointToString(0x1f60b)
            shortcodes[":relieved:"] = codePointToString(0x1f60c)
            shortcodes[":heart_eyes:"] = codePointToString(0x1f60d)
            shortcodes[":kissing_heart:"] = codePointToString(0x1f618)
            shortcodes[":kissing:"] = codePointToString(0x1f617)
            shortcodes[":kissing_smiling_eyes:"] = codePointToString(0x1f619)
            shortcodes[":kissing_closed_eyes:"] = codePointToString(0x1f61a)
            // Values need not be unique across keys; two keys given the same code point would map
            // to equal strings, and a reverse search by value would then have to choose between
            // them. 0x1f61c is put once in this method and also appears once as a value in
            // sentimentScores.
            shortcodes[":stuck_out_tongue_winking_eye:"] = codePointToString(0x1f61c)
            shortcodes[":stuck_out_tongue_closed_eyes:"] = codePointToString(0x1f61d)
            shortcodes[":stuck_out_tongue:"] = codePointToString(0x1f61b)
            // Finding the shortcode for an emoji means scanning shortcodes.entries, because the
            // map is keyed only by shortcode. For the 0x1f60e string such a scan finds
            // ':sunglasses:', the one key this method gives that code point.
            shortcodes[":sunglasses:"] = codePointToString(0x1f60e)
            shortcodes[":smirk:"] = codePointToString(0x1f60f)
            shortcodes[":no_mouth:"] = codePointToString(0x1f636)
            shortcodes[":neutral_face:"] = codePointToString(0x1f610)
            // 0x1f611 is also a sentimentScores value, under the key -0.311. The two maps share
            // values but never keys, since one is keyed by String and the other by Double.
            shortcodes[":expressionless:"] = codePointToString(0x1f611)
            shortcodes[":unamused:"] = codePointToString(0x1f612)
            shortcodes[":flushed:"] = codePointToString(0x1f633)
            shortcodes[":disappointed:"] = codePointToString(0x1f61e)
            shortcodes[":worried:"] = codePointToString(0x1f61f)
            shortcodes[":angry:"] = codePointToString(0x1f620)
            shortcodes[":rage:"] = codePointToString(0x1f621)
            shortcodes[":pensive:"] = codePointToString(0x1f614)
            shortcodes[":confused:"] = codePointToString(0x1f615)
            shortcodes[":persevere:"] = codePointToString(0x1f623)
            shortcodes[":confounded:"] = codePointToString(0x1f616)
            shortcodes[":tired_face:"] = codePointToString(0x1f62b)
            shortcodes[":weary:"] = codePointToString(0x1f629)
            shortcodes[":triumph:"] = codePointToString(0x1f624)
            // Here the literal is lowercase 0x1f62e, while sentimentScores writes 0x1F62E. Kotlin
            // reads hex digits without regard to case, so both calls receive the same Int and
            // build equal strings.
            shortcodes[":open_mouth:"] = codePointToString(0x1f62e)
            shortcodes[":scream:"] = codePointToString(0x1f631)
            shortcodes[":fearful:"] = codePointToString(0x1f628)
            shortcodes[":cold_sweat:"] = codePointToString(0x1f630)
            shortcodes[":hushed:"] = codePointToString(0x1f62f)
            shortcodes[":frowning:"] = codePointToString(0x1f626)
            shortcodes[":anguished:"] = codePointToString(0x1f627)
            shortcodes[":cry:"] = codePointToString(0x1f622)
            shortcodes[":disappointed_relieved:"] = codePointToString(0x1f625)
            shortcodes[":sleepy:"] = codePointToString(0x1f62a)
            shortcodes[":sweat:"] = codePointToString(0x1f613)
            shortcodes[":sob:"] = codePointToString(0x1f62d)
            shortcodes[":dizzy_face:"] = codePointToString(0x1f635)
            shortcodes[":astonished:"] = codePointToString(0x1f632)
            shortcodes[":mask:"] = codePointToString(0x1f637)
            // 0x1f634 is numerically below 0x1f637, put one line up, yet comes after it. HashMap
            // lookups ignore numeric order, and 0x1f634 is also the value of the -0.080 key in
            // sentimentScores.
            shortcodes[":sleeping:"] = codePointToString(0x1f634)
            // Hands
            shortcodes[":raised_hands:"] = codePointToString(0x1f64c)
            // The inline block labels in this method are plain comments; only the put calls affect
            // the map. Moving a line across a label changes nothing at runtime, but it can break
            // the alignment with emojiGroups order.
            shortcodes[":clap:"] = codePointToString(0x1f44f)
            shortcodes[":wave:"] = codePointToString(0x1f44b)
            // The key is spelled ':thumbsup:' with no separator. Lookups are exact string matches,
            // so ':thumbs_up:' returns null unless a put for that spelling is added.
            shortcodes[":thumbsup:"] = codePointToString(0x1f44d)
            shortcodes[":thumbsdown:"] = codePointToString(0x1f44e)
            shortcodes[":punch:"] = codePointToString(0x1f44a)
            // 0x270a, like 0x270c and 0x270b just below, is a single BMP char, so value lengths in
            // this block mix 1 and 2. Code that measures emoji by String.length gets different
            // numbers for entries of the same kind.
            shortcodes[":fist:"] = codePointToString(0x270a)
            // A one-letter body still needs both colons: ':v:' hits and 'v' misses. It is also
            // distinct from ':vs:' further down (0x1f19a), because keys compare as whole strings
            // and a shared prefix counts for nothing.
            shortcodes[":v:"] = codePointToString(0x270c)
            shortcodes[":ok_hand:"] = codePointToString(0x1f44c)
            shortcodes[":raised_hand:"] = codePointToString(0x270b)
            shortcodes[":open_hands:"] = codePointToString(0x1f450)
            shortcodes[":muscle:"] = codePointToString(0x1f4aa)
            shortcodes[":pray:"] = codePointToString(0x1f64f)
            // ':point_up:' maps to the one-char 0x261d, while ':point_up_2:' on the next line maps
            // to the two-char 0x1f446. The suffix makes a separate key, and neither lookup falls
            // back to the other.
            shortcodes[":point_up:"] = codePointToString(0x261d)
            shortcodes[":point_up_2:"] = codePointToString(0x1f446)
            shortcodes[":point_down:"] = codePointToString(0x1f447)
            shortcodes[":point_left:"] = codePointToString(0x1f448)
            shortcodes[":point_right:"] = codePointToString(0x1f449)
            shortcodes[":zzz:"] = codePointToString(0x1f4a4)
            shortcodes[":poop:"] = codePointToString(0x1f4a9)
            // This is where 0x1f608 lands, out of sequence with the face entries above. The map
            // does not care about this position, but anyone keeping populate aligned with
            // emojiGroups will find it here because it holds the same place in the first inner
            // list.
            shortcodes[":smiling_imp:"] = codePointToString(0x1f608)
            shortcodes[":imp:"] = codePointToString(0x1f47f)
            shortcodes[":japanese_ogre:"] = codePointToString(0x1f479)
            shortcodes[":japanese_goblin:"] = codePointToString(0x1f47a)
            shortcodes[":skull:"] = codePointToString(0x1f480)
            shortcodes[":ghost:"] = codePointToString(0x1f47b)
            shortcodes[":alien:"] = codePointToString(0x1f47d)
            // The cat run covers 0x1f638 to 0x1f63d in order, then puts 0x1f640 before 0x1f63f and
            // 0x1f63e. Each put stands alone, so this order only keeps the run aligned with
            // emojiGroups.
            shortcodes[":smile_cat:"] = codePointToString(0x1f638)
            shortcodes[":joy_cat:"] = codePointToString(0x1f639)
            shortcodes[":smiley_cat:"] = codePointToString(0x1f63a)
            shortcodes[":heart_eyes_cat:"] = codePointToString(0x1f63b)
            shortcodes[":smirk_cat:"] = codePointToString(0x1f63c)
            shortcodes[":kissing_cat:"] = codePointToString(0x1f63d)
            shortcodes[":scream_cat:"] = codePointToString(0x1f640)
            shortcodes[":crying_cat_face:"] = codePointToString(0x1f63f)
            shortcodes[":pouting_cat:"] = codePointToString(0x1f63e)
            // 0x1f648, 0x1f649 and 0x1f64a are consecutive code points on consecutive lines, so
            // for this trio the value is codePointToString(0x1f648 + i) for i = 0, 1, 2.
            shortcodes[":see_no_evil:"] = codePointToString(0x1f648)
            shortcodes[":hear_no_evil:"] = codePointToString(0x1f649)
            shortcodes[":speak_no_evil:"] = codePointToString(0x1f64a)
            shortcodes[":nail_care:"] = codePointToString(0x1f485)
            shortcodes[":lips:"] = codePointToString(0x1f444)
            shortcodes[":tongue:"] = codePointToString(0x1f445)
            shortcodes[":ear:"] = codePointToString(0x1f442)
            shortcodes[":nose:"] = codePointToString(0x1f443)
            shortcodes[":eyes:"] = codePointToString(0x1f440)
            // ':bust_in_silhouette:' and ':busts_in_silhouette:' differ by one letter. equals on
            // the full key decides the match, so a typo in either form returns null rather than
            // the neighbour's value.
            shortcodes[":bust_in_silhouette:"] = codePointToString(0x1f464)
            shortcodes[":busts_in_silhouette:"] = codePointToString(0x1f465)
            // Family
            shortcodes[":baby:"] = codePointToString(0x1f476)
            // Each value is rebuilt by codePointToString on every populate call, because nothing
            // caches the strings between calls. A second populate therefore costs as much as the
            // first and produces new String objects for every key.
            shortcodes[":boy:"] = codePointToString(0x1f466)
            shortcodes[":girl:"] = codePointToString(0x1f467)
            shortcodes[":man:"] = codePointToString(0x1f468)
            shortcodes[":woman:"] = codePointToString(0x1f469)
            shortcodes[":person_with_blond_hair:"] = codePointToString(0x1f471)
            shortcodes[":older_man:"] = codePointToString(0x1f474)
            shortcodes[":older_woman:"] = codePointToString(0x1f475)
            shortcodes[":man_with_gua_pi_mao:"] = codePointToString(0x1f472)
            shortcodes[":man_with_turban:"] = codePointToString(0x1f473)
            shortcodes[":cop:"] = codePointToString(0x1f46e)
            shortcodes[":construction_worker:"] = codePointToString(0x1f477)
            shortcodes[":guardsman:"] = codePointToString(0x1f482)
            // 0x1f385 lies in the 0x1f3xx range while its neighbours are 0x1f4xx. Its high
            // surrogate is therefore 0xD83C rather than 0xD83D, since (0x1f385 - 0x10000) >> 10 =
            // 0xF385 >> 10 = 0x3C.
            shortcodes[":santa:"] = codePointToString(0x1f385)
            shortcodes[":angel:"] = codePointToString(0x1f47c)
            // More person-related
            shortcodes[":princess:"] = codePointToString(0x1f478)
            shortcodes[":bride_with_veil:"] = codePointToString(0x1f470)
            shortcodes[":walking:"] = codePointToString(0x1f6b6)
            shortcodes[":runner:"] = codePointToString(0x1f3c3)
            shortcodes[":dancer:"] = codePointToString(0x1f483)
            shortcodes[":dancers:"] = codePointToString(0x1f46f)
            shortcodes[":couple:"] = codePointToString(0x1f46b)
            shortcodes[":two_men_holding_hands:"] = codePointToString(0x1f46c)
            shortcodes[":two_women_holding_hands:"] = codePointToString(0x1f46d)
            // ':bow:' and ':bowling:', the last put in this method, share a prefix. A prefix-based
            // search would confuse them, but HashMap matches whole keys and keeps them apart.
            shortcodes[":bow:"] = codePointToString(0x1f647)
            shortcodes[":information_desk_person:"] = codePointToString(0x1f481)
            shortcodes[":no_good:"] = codePointToString(0x1f645)
            shortcodes[":ok_woman:"] = codePointToString(0x1f646)
            shortcodes[":raising_hand:"] = codePointToString(0x1f64b)
            shortcodes[":person_with_pouting_face:"] = codePointToString(0x1f64e)
            shortcodes[":person_frowning:"] = codePointToString(0x1f64d)
            shortcodes[":haircut:"] = codePointToString(0x1f487)
            shortcodes[":massage:"] = codePointToString(0x1f486)
            // Couple
            shortcodes[":couple_with_heart:"] = codePointToString(0x1f491)
            // ':couplekiss:' has no separator, while ':couple_with_heart:' one line up uses
            // underscores. Spelling is part of the key, so callers must use each form exactly as
            // written.
            shortcodes[":couplekiss:"] = codePointToString(0x1f48f)
            // This single code point gives a two-char value. It is not built by joining person
            // code points, unlike the flag entries further down, which join two regional-indicator
            // strings.
            shortcodes[":family:"] = codePointToString(0x1f46a)
            // Clothing
            shortcodes[":womans_clothes:"] = codePointToString(0x1f45a)
            shortcodes[":shirt:"] = codePointToString(0x1f455)
            shortcodes[":jeans:"] = codePointToString(0x1f456)
            shortcodes[":necktie:"] = codePointToString(0x1f454)
            shortcodes[":dress:"] = codePointToString(0x1f457)
            shortcodes[":bikini:"] = codePointToString(0x1f459)
            shortcodes[":kimono:"] = codePointToString(0x1f458)
            shortcodes[":lipstick:"] = codePointToString(0x1f484)
            // ':kiss:' (0x1f48b) and ':kissing:' (0x1f617) are different keys with unrelated code
            // points. The map does no stemming or partial matching, so each must be looked up by
            // its full text.
            shortcodes[":kiss:"] = codePointToString(0x1f48b)
            shortcodes[":footprints:"] = codePointToString(0x1f463)
            shortcodes[":high_heel:"] = codePointToString(0x1f460)
            shortcodes[":sandal:"] = codePointToString(0x1f461)
            shortcodes[":boot:"] = codePointToString(0x1f462)
            shortcodes[":mans_shoe:"] = codePointToString(0x1f45e)
            shortcodes[":athletic_shoe:"] = codePointToString(0x1f45f)
            shortcodes[":womans_hat:"] = codePointToString(0x1f452)
            // ':tophat:' (0x1f3a9) and ':mortar_board:' (0x1f393) are both in 0x1f3xx, so both
            // share the high surrogate 0xD83C. Their low halves differ: 0xDC00 + 0x3A9 = 0xDFA9
            // and 0xDC00 + 0x393 = 0xDF93.
            shortcodes[":tophat:"] = codePointToString(0x1f3a9)
            shortcodes[":mortar_board:"] = codePointToString(0x1f393)
            shortcodes[":crown:"] = codePointToString(0x1f451)
            shortcodes[":school_satchel:"] = codePointToString(0x1f392)
            // More clothing
            shortcodes[":pouch:"] = codePointToString(0x1f45d)
            shortcodes[":purse:"] = codePointToString(0x1f45b)
            shortcodes[":handbag:"] = codePointToString(0x1f45c)
            shortcodes[":briefcase:"] = codePointToString(0x1f4bc)
            shortcodes[":eyeglasses:"] = codePointToString(0x1f453)
            shortcodes[":ring:"] = codePointToString(0x1f48d)
            // This is the last pair of the first emojiGroups list. From the next line on, the puts
            // follow the second list, so a new entry for the first group belongs at or above this
            // line to keep the two orders matched.
            shortcodes[":closed_umbrella:"] = codePointToString(0x1f302)
            // From here to ':european_post_office:', six entries take BMP code points and give
            // one-char values: ':airplane:', ':sailboat:', ':fuelpump:', ':fountain:', ':tent:'
            // and ':church:'. Every other entry in that stretch gives a two-char surrogate pair.
            shortcodes[":red_car:"] = codePointToString(0x1f697)
            shortcodes[":blue_car:"] = codePointToString(0x1f699)
            shortcodes[":taxi:"] = codePointToString(0x1f695)
            shortcodes[":bus:"] = codePointToString(0x1f68c)
            shortcodes[":minibus:"] = codePointToString(0x1f690)
            shortcodes[":trolleybus:"] = codePointToString(0x1f68e)
            shortcodes[":ambulance:"] = codePointToString(0x1f691)
            shortcodes[":fire_engine:"] = codePointToString(0x1f692)
            shortcodes[":police_car:"] = codePointToString(0x1f693)
            shortcodes[":truck:"] = codePointToString(0x1f69a)
            shortcodes[":articulated_lorry:"] = codePointToString(0x1f69b)
            shortcodes[":tractor:"] = codePointToString(0x1f69c)
            shortcodes[":bike:"] = codePointToString(0x1f6b2)
            shortcodes[":railway_car:"] = codePointToString(0x1f683)
            // The numeric suffix is part of the key text, not an index. ':train2:' on the next
            // line is an independent key whose code point, 0x1f686, is lower than the 0x1f68b used
            // for ':train:'.
            shortcodes[":train:"] = codePointToString(0x1f68b)
            shortcodes[":train2:"] = codePointToString(0x1f686)
            shortcodes[":bullettrain_side:"] = codePointToString(0x1f684)
            shortcodes[":bullettrain_front:"] = codePointToString(0x1f685)
            shortcodes[":mountain_cableway:"] = codePointToString(0x1f6a0)
            shortcodes[":mountain_railway:"] = codePointToString(0x1f69e)
            shortcodes[":suspension_railway:"] = codePointToString(0x1f69f)
            shortcodes[":steam_locomotive:"] = codePointToString(0x1f682)
            shortcodes[":metro:"] = codePointToString(0x1f687)
            shortcodes[":monorail:"] = codePointToString(0x1f69d)
            shortcodes[":tram:"] = codePointToString(0x1f68a)
            shortcodes[":aerial_tramway:"] = codePointToString(0x1f6a1)
            shortcodes[":light_rail:"] = codePointToString(0x1f688)
            shortcodes[":station:"] = codePointToString(0x1f689)
            // The four 'oncoming' keys take 0x1f696, 0x1f698, 0x1f694 and 0x1f68d. These are
            // numerically next to 0x1f695, 0x1f697, 0x1f693 and 0x1f68c put above, but sit far
            // from them in this method. This matters only when checking the two tables against
            // each other by eye.
            shortcodes[":oncoming_taxi:"] = codePointToString(0x1f696)
            shortcodes[":oncoming_automobile:"] = codePointToString(0x1f698)
            shortcodes[":oncoming_police_car:"] = codePointToString(0x1f694)
            shortcodes[":oncoming_bus:"] = codePointToString(0x1f68d)
            // 0x2708 produces a one-char value with no variation selector. Text that carries
            // U+FE0F after this char is a different, longer string and will not equal this value
            // under ==.
            shortcodes[":airplane:"] = codePointToString(0x2708)
            shortcodes[":helicopter:"] = codePointToString(0x1f681)
            shortcodes[":rocket:"] = codePointToString(0x1f680)
            shortcodes[":satellite:"] = codePointToString(0x1f4e1)
            shortcodes[":seat:"] = codePointToString(0x1f4ba)
            shortcodes[":sailboat:"] = codePointToString(0x26f5)
            shortcodes[":speedboat:"] = codePointToString(0x1f6a4)
            shortcodes[":fuelpump:"] = codePointToString(0x26fd)
            shortcodes[":busstop:"] = codePointToString(0x1f68f)
            shortcodes[":vertical_traffic_light:"] = codePointToString(0x1f6a6)
            shortcodes[":traffic_light:"] = codePointToString(0x1f6a5)
            shortcodes[":construction:"] = codePointToString(0x1f6a7)
            shortcodes[":rotating_light:"] = codePointToString(0x1f6a8)
            shortcodes[":checkered_flag:"] = codePointToString(0x1f3c1)
            shortcodes[":ship:"] = codePointToString(0x1f6a2)
            shortcodes[":carousel_horse:"] = codePointToString(0x1f3a0)
            shortcodes[":ferris_wheel:"] = codePointToString(0x1f3a1)
            shortcodes[":roller_coaster:"] = codePointToString(0x1f3a2)
            shortcodes[":foggy:"] = codePointToString(0x1f301)
            shortcodes[":fountain:"] = codePointToString(0x26f2)
            shortcodes[":rice_scene:"] = codePointToString(0x1f391)
            shortcodes[":volcano:"] = codePointToString(0x1f30b)
            shortcodes[":japan:"] = codePointToString(0x1f5fe)
            shortcodes[":tent:"] = codePointToString(0x26fa)
            shortcodes[":sunrise:"] = codePointToString(0x1f305)
            shortcodes[":sunrise_over_mountains:"] = codePointToString(0x1f304)
            shortcodes[":city_sunset:"] = codePointToString(0x1f306)
            shortcodes[":city_sunrise:"] = codePointToString(0x1f307)
            shortcodes[":night_with_stars:"] = codePointToString(0x1f303)
            shortcodes[":bridge_at_night:"] = codePointToString(0x1f309)
            shortcodes[":milky_way:"] = codePointToString(0x1f30c)
            // ':stars:' here (0x1f320) and ':star:' much further down (0x2b50) are unrelated keys.
            // The plural is not derived from the singular, and their values differ in length: 2
            // chars versus 1.
            shortcodes[":stars:"] = codePointToString(0x1f320)
            shortcodes[":sparkler:"] = codePointToString(0x1f387)
            shortcodes[":fireworks:"] = codePointToString(0x1f386)
            shortcodes[":rainbow:"] = codePointToString(0x1f308)
            shortcodes[":mount_fuji:"] = codePointToString(0x1f5fb)
            shortcodes[":tokyo_tower:"] = codePointToString(0x1f5fc)
            shortcodes[":statue_of_liberty:"] = codePointToString(0x1f5fd)
            // The house run puts 0x1f3e0 to 0x1f3e3, then 0x1f3e5, 0x1f3e6, 0x1f3e8 and 0x1f3e9.
            // 0x1f3e4 is put at the end of this stretch under ':european_post_office:', and
            // 0x1f3e7 under ':atm:' in the third group, so this run alone does not cover the
            // range.
            shortcodes[":house:"] = codePointToString(0x1f3e0)
            shortcodes[":house_with_garden:"] = codePointToString(0x1f3e1)
            shortcodes[":office:"] = codePointToString(0x1f3e2)
            shortcodes[":post_office:"] = codePointToString(0x1f3e3)
            shortcodes[":hospital:"] = codePointToString(0x1f3e5)
            shortcodes[":bank:"] = codePointToString(0x1f3e6)
            shortcodes[":hotel:"] = codePointToString(0x1f3e8)
            shortcodes[":love_hotel:"] = codePointToString(0x1f3e9)
            shortcodes[":wedding:"] = codePointToString(0x1f492)
            shortcodes[":convenience_store:"] = codePointToString(0x1f3ea)
            shortcodes[":school:"] = codePointToString(0x1f3eb)
            shortcodes[":department_store:"] = codePointToString(0x1f3ec)
            shortcodes[":factory:"] = codePointToString(0x1f3ed)
            shortcodes[":church:"] = codePointToString(0x26ea)
            shortcodes[":japanese_castle:"] = codePointToString(0x1f3ef)
            shortcodes[":european_castle:"] = codePointToString(0x1f3f0)
            // This is the last entry of the second inner list of emojiGroups. 0x1f3e4 falls
            // numerically between ':post_office:' and ':hospital:' but is placed here to keep that
            // list's order.
            shortcodes[":european_post_office:"] = codePointToString(0x1f3e4)
            // Puts from here follow the third inner list. 0x2764 is stored for ':heart:' and
            // 0x2665 for ':hearts:' further down; the two keys differ only by a final s and give
            // different one-char values.
            shortcodes[":heart:"] = codePointToString(0x2764)
            // ':1234:' is a String key made of digits and has no numeric meaning to the map.
            // 0x1f522 is put here, among the heart entries, because the third inner list places it
            // second.
            shortcodes[":1234:"] = codePointToString(0x1f522)
            shortcodes[":heartbeat:"] = codePointToString(0x1f493)
            shortcodes[":broken_heart:"] = codePointToString(0x1f494)
            shortcodes[":two_hearts:"] = codePointToString(0x1f495)
            shortcodes[":sparkling_heart:"] = codePointToString(0x1f496)
            shortcodes[":heartpulse:"] = codePointToString(0x1f497)
            shortcodes[":cupid:"] = codePointToString(0x1f498)
            shortcodes[":blue_heart:"] = codePointToString(0x1f499)
            shortcodes[":green_heart:"] = codePointToString(0x1f49a)
            shortcodes[":yellow_heart:"] = codePointToString(0x1f49b)
            shortcodes[":purple_heart:"] = codePointToString(0x1f49c)
            shortcodes[":gift_heart:"] = codePointToString(0x1f49d)
            shortcodes[":revolving_hearts:"] = codePointToString(0x1f49e)
            shortcodes[":heart_decoration:"] = codePointToString(0x1f49f)
            // 0x26ce is put before the run 0x2648 to 0x2653. That run is consecutive on
            // consecutive lines, so each value there is codePointToString(0x2648 + i), for i from
            // 0 at ':aries:' to 11 at ':pisces:'.
            shortcodes[":ophiuchus:"] = codePointToString(0x26ce)
            shortcodes[":aries:"] = codePointToString(0x2648)
            shortcodes[":taurus:"] = codePointToString(0x2649)
            shortcodes[":gemini:"] = codePointToString(0x264a)
            shortcodes[":cancer:"] = codePointToString(0x264b)
            shortcodes[":leo:"] = codePointToString(0x264c)
            shortcodes[":virgo:"] = codePointToString(0x264d)
            shortcodes[":libra:"] = codePointToString(0x264e)
            // Lookups must use the key text exactly as written here, because no other key is put
            // for 0x264f.
            shortcodes[":scorpius:"] = codePointToString(0x264f)
            shortcodes[":sagittarius:"] = codePointToString(0x2650)
            shortcodes[":capricorn:"] = codePointToString(0x2651)
            shortcodes[":aquarius:"] = codePointToString(0x2652)
            shortcodes[":pisces:"] = codePointToString(0x2653)
            // The suit code points step over 0x2661, 0x2662 and 0x2664, so only the four put here
            // resolve. All four values are single chars.
            shortcodes[":spades:"] = codePointToString(0x2660)
            shortcodes[":clubs:"] = codePointToString(0x2663)
            shortcodes[":hearts:"] = codePointToString(0x2665)
            shortcodes[":diamonds:"] = codePointToString(0x2666)
            shortcodes[":hotsprings:"] = codePointToString(0x2668)
            shortcodes[":recycle:"] = codePointToString(0x267b)
            shortcodes[":wheelchair:"] = codePointToString(0x267f)
            shortcodes[":anchor:"] = codePointToString(0x2693)
            shortcodes[":warning:"] = codePointToString(0x26a0)
            // 0x0023 is ASCII, so the value is the plain one-char string "#". Replacing ':hash:'
            // in text with its value yields an ordinary character, not a keycap sequence, because
            // no further code points are joined to it.
            shortcodes[":hash:"] = codePointToString(0x0023)
            // This line and the nine after it cover 0x0030 to 0x0039, the ASCII digits. ':zero:'
            // gives "0" and ':nine:' gives "9", each being codePointToString(0x0030 + n) for the
            // digit n.
            shortcodes[":zero:"] = codePointToString(0x0030)
            shortcodes[":one:"] = codePointToString(0x0031)
            shortcodes[":two:"] = codePointToString(0x0032)
            shortcodes[":three:"] = codePointToString(0x0033)
            shortcodes[":four:"] = codePointToString(0x0034)
            shortcodes[":five:"] = codePointToString(0x0035)
            shortcodes[":six:"] = codePointToString(0x0036)
            shortcodes[":seven:"] = codePointToString(0x0037)
            shortcodes[":eight:"] = codePointToString(0x0038)
            shortcodes[":nine:"] = codePointToString(0x0039)
            // 0x00a9 and 0x00ae are below 0x100. Character.toChars handles them like any BMP value
            // and returns one char.
            shortcodes[":copyright:"] = codePointToString(0x00a9)
            shortcodes[":registered:"] = codePointToString(0x00ae)
            shortcodes[":bangbang:"] = codePointToString(0x203c)
            shortcodes[":interrobang:"] = codePointToString(0x2049)
            shortcodes[":tm:"] = codePointToString(0x2122)
            shortcodes[":information_source:"] = codePointToString(0x2139)
            // 0x2194 to 0x2199 are consecutive, so ':left_right_arrow:' through
            // ':arrow_lower_left:' are codePointToString(0x2194 + i) for i = 0 to 5.
            shortcodes[":left_right_arrow:"] = codePointToString(0x2194)
            shortcodes[":arrow_up_down:"] = codePointToString(0x2195)
            shortcodes[":arrow_upper_left:"] = codePointToString(0x2196)
            shortcodes[":arrow_upper_right:"] = codePointToString(0x2197)
            shortcodes[":arrow_lower_right:"] = codePointToString(0x2198)
            shortcodes[":arrow_lower_left:"] = codePointToString(0x2199)
            shortcodes[":leftwards_arrow_with_hook:"] = codePointToString(0x21a9)
            shortcodes[":arrow_right_hook:"] = codePointToString(0x21aa)
            shortcodes[":watch:"] = codePointToString(0x231a)
            shortcodes[":hourglass:"] = codePointToString(0x231b)
            // 0x23e9 to 0x23ec are again consecutive on consecutive lines, from ':fast_forward:'
            // at 0x23e9 + 0 to ':arrow_double_down:' at 0x23e9 + 3. All four values are single
            // chars.
            shortcodes[":fast_forward:"] = codePointToString(0x23e9)
            shortcodes[":rewind:"] = codePointToString(0x23ea)
            shortcodes[":arrow_double_up:"] = codePointToString(0x23eb)
            shortcodes[":arrow_double_down:"] = codePointToString(0x23ec)
            shortcodes[":alarm_clock:"] = codePointToString(0x23f0)
            shortcodes[":hourglass_flowing_sand:"] = codePointToString(0x23f3)
            // One-letter keys here and elsewhere (':m:', ':o:', ':a:', ':b:', ':v:', ':x:') are
            // complete keys. A lookup with any surrounding space or an extra letter fails, because
            // HashMap compares whole strings.
            shortcodes[":m:"] = codePointToString(0x24c2)
            shortcodes[":black_small_square:"] = codePointToString(0x25aa)
            shortcodes[":white_small_square:"] = codePointToString(0x25ab)
            shortcodes[":arrow_forward:"] = codePointToString(0x25b6)
            shortcodes[":arrow_backward:"] = codePointToString(0x25c0)
            shortcodes[":white_medium_square:"] = codePointToString(0x25fb)
            shortcodes[":black_medium_square:"] = codePointToString(0x25fc)
            shortcodes[":white_medium_small_square:"] = codePointToString(0x25fd)
            shortcodes[":black_medium_small_square:"] = codePointToString(0x25fe)
            shortcodes[":white_circle:"] = codePointToString(0x26aa)
            shortcodes[":black_circle:"] = codePointToString(0x26ab)
            shortcodes[":no_entry:"] = codePointToString(0x26d4)
            shortcodes[":white_check_mark:"] = codePointToString(0x2705)
            shortcodes[":sparkle:"] = codePointToString(0x2747)
            shortcodes[":eight_spoked_asterisk:"] = codePointToString(0x2733)
            shortcodes[":eight_pointed_black_star:"] = codePointToString(0x2734)
            // 0x1F52F is written in uppercase hex among lowercase neighbours. The literal is the
            // same Int either way, so the value is the two-char pair 0xD83D 0xDD2F.
            shortcodes[":six_pointed_star:"] = codePointToString(0x1F52F)
            shortcodes[":x:"] = codePointToString(0x274c)
            shortcodes[":negative_squared_cross_mark:"] = codePointToString(0x274e)
            // The question and exclamation entries use 0x2753, 0x2754, 0x2755 and 0x2757; 0x2756
            // is not put. All four values are single chars.
            shortcodes[":question:"] = codePointToString(0x2753)
            shortcodes[":grey_question:"] = codePointToString(0x2754)
            shortcodes[":grey_exclamation:"] = codePointToString(0x2755)
            shortcodes[":exclamation:"] = codePointToString(0x2757)
            shortcodes[":heavy_check_mark:"] = codePointToString(0x2714)
            shortcodes[":heavy_multiplication_x:"] = codePointToString(0x2716)
            // 0x2795, 0x2796 and 0x2797 are consecutive, so the three sign keys map to
            // codePointToString(0x2795 + i) for i = 0, 1, 2.
            shortcodes[":heavy_plus_sign:"] = codePointToString(0x2795)
            shortcodes[":heavy_minus_sign:"] = codePointToString(0x2796)
            shortcodes[":heavy_division_sign:"] = codePointToString(0x2797)
            shortcodes[":arrow_right:"] = codePointToString(0x27a1)
            shortcodes[":curly_loop:"] = codePointToString(0x27b0)
            shortcodes[":arrow_heading_up:"] = codePointToString(0x2934)
            shortcodes[":arrow_heading_down:"] = codePointToString(0x2935)
            shortcodes[":arrow_left:"] = codePointToString(0x2b05)
            shortcodes[":arrow_up:"] = codePointToString(0x2b06)
            shortcodes[":arrow_down:"] = codePointToString(0x2b07)
            shortcodes[":black_large_square:"] = codePointToString(0x2b1b)
            shortcodes[":white_large_square:"] = codePointToString(0x2b1c)
            // ':o:' (0x2b55, one char) and ':o2:' (0x1f17e, two chars) are separate keys. The
            // digit belongs to the key text and does not select a variant.
            shortcodes[":o:"] = codePointToString(0x2b55)
            shortcodes[":wavy_dash:"] = codePointToString(0x3030)
            shortcodes[":part_alternation_mark:"] = codePointToString(0x303d)
            // 0x3297 and 0x3299 are the largest BMP values put in this method, and each still
            // gives one char. Anything from 0x10000 upward gives two.
            shortcodes[":congratulations:"] = codePointToString(0x3297)
            shortcodes[":secret:"] = codePointToString(0x3299)
            // 0x1f004 is the smallest supplementary code point in this method. 0xF004 >> 10 = 0x3C
            // gives the high surrogate 0xD83C, and the low ten bits 0x004 give 0xDC04.
            shortcodes[":mahjong:"] = codePointToString(0x1f004)
            shortcodes[":black_joker:"] = codePointToString(0x1f0cf)
            shortcodes[":a:"] = codePointToString(0x1f170)
            shortcodes[":b:"] = codePointToString(0x1f171)
            shortcodes[":o2:"] = codePointToString(0x1f17e)
            shortcodes[":parking:"] = codePointToString(0x1f17f)
            shortcodes[":ab:"] = codePointToString(0x1f18e)
            // 0x1f191 to 0x1f19a run consecutively from ':cl:' to ':vs:', so each value is
            // codePointToString(0x1f191 + i) for i = 0 to 9. 0x1f18e, put one line up for ':ab:',
            // sits outside that run.
            shortcodes[":cl:"] = codePointToString(0x1f191)
            shortcodes[":cool:"] = codePointToString(0x1f192)
            shortcodes[":free:"] = codePointToString(0x1f193)
            shortcodes[":id:"] = codePointToString(0x1f194)
            shortcodes[":new:"] = codePointToString(0x1f195)
            shortcodes[":ng:"] = codePointToString(0x1f196)
            shortcodes[":ok:"] = codePointToString(0x1f197)
            shortcodes[":sos:"] = codePointToString(0x1f198)
            shortcodes[":up:"] = codePointToString(0x1f199)
            shortcodes[":vs:"] = codePointToString(0x1f19a)
            // Each flag value joins two code points, giving four chars. For ':cn:' these are D83C
            // DDE8 from 0x1f1e8 and D83C DDF3 from 0x1f1f3. Splitting the string in half recovers
            // the two regional-indicator strings.
            shortcodes[":cn:"] = codePointToString(0x1f1e8) + codePointToString(0x1f1f3)
            shortcodes[":de:"] = codePointToString(0x1f1e9) + codePointToString(0x1f1ea)
            // 0x1f1ea is the second half of ':de:' and the first half of ':es:'. The order of the
            // + operands decides which pair forms, so swapping the two calls would produce a
            // different string.
            shortcodes[":es:"] = codePointToString(0x1f1ea) + codePointToString(0x1f1f8)
            shortcodes[":fr:"] = codePointToString(0x1f1eb) + codePointToString(0x1f1f7)
            shortcodes[":uk:"] = codePointToString(0x1f1ec) + codePointToString(0x1f1e7)
            shortcodes[":it:"] = codePointToString(0x1f1ee) + codePointToString(0x1f1f9)
            shortcodes[":jp:"] = codePointToString(0x1f1ef) + codePointToString(0x1f1f5)
            // 0x1f1f7 is the second half of ':fr:' and ':kr:' and the first half of ':ru:'.
            // Matching is by char sequence, not by pair boundary, so ':fr:' followed by ':us:' in
            // text contains the ':ru:' value at char offset 2: D83C DDF7 D83C DDFA.
            shortcodes[":kr:"] = codePointToString(0x1f1f0) + codePointToString(0x1f1f7)
            shortcodes[":ru:"] = codePointToString(0x1f1f7) + codePointToString(0x1f1fa)
            shortcodes[":us:"] = codePointToString(0x1f1fa) + codePointToString(0x1f1f8)
            shortcodes[":koko:"] = codePointToString(0x1f201)
            shortcodes[":ideograph_advantage:"] = codePointToString(0x1f250)
            shortcodes[":accept:"] = codePointToString(0x1f251)
            shortcodes[":cyclone:"] = codePointToString(0x1f300)
            // 0x1f6b9, 0x1f6ba and 0x1f6bb are consecutive, so ':mens:', ':womens:' and
            // ':restroom:' map to codePointToString(0x1f6b9 + i) for i = 0, 1, 2.
            shortcodes[":mens:"] = codePointToString(0x1f6b9)
            shortcodes[":womens:"] = codePointToString(0x1f6ba)
            shortcodes[":restroom:"] = codePointToString(0x1f6bb)
            shortcodes[":cinema:"] = codePointToString(0x1f3a6)
            shortcodes[":musical_note:"] = codePointToString(0x1f3b5)
            shortcodes[":notes:"] = codePointToString(0x1f3b6)
            shortcodes[":atm:"] = codePointToString(0x1f3e7)
            // From this line through ':arrow_down_small:', fourteen consecutive lines cover
            // 0x1f530 to 0x1f53d without a gap. Each value is codePointToString(0x1f530 + i) for i
            // = 0 to 13.
            shortcodes[":beginner:"] = codePointToString(0x1f530)
            shortcodes[":trident:"] = codePointToString(0x1f531)
            shortcodes[":black_square_button:"] = codePointToString(0x1f532)
            shortcodes[":white_square_button:"] = codePointToString(0x1f533)
            shortcodes[":red_circle:"] = codePointToString(0x1f534)
            shortcodes[":large_blue_circle:"] = codePointToString(0x1f535)
            shortcodes[":large_orange_diamond:"] = codePointToString(0x1f536)
            shortcodes[":large_blue_diamond:"] = codePointToString(0x1f537)
            shortcodes[":small_orange_diamond:"] = codePointToString(0x1f538)
            shortcodes[":small_blue_diamond:"] = codePointToString(0x1f539)
            shortcodes[":small_red_triangle:"] = codePointToString(0x1f53a)
            shortcodes[":small_red_triangle_down:"] = codePointToString(0x1f53b)
            shortcodes[":arrow_up_small:"] = codePointToString(0x1f53c)
            shortcodes[":arrow_down_small:"] = codePointToString(0x1f53d)
            // For whole hours the value follows one rule: ':clockN:' is codePointToString(0x1f54f
            // + N) for N = 1 to 12. For example, 0x1f54f + 12 = 0x1f55b for ':clock12:'.
            shortcodes[":clock1:"] = codePointToString(0x1f550)
            shortcodes[":clock2:"] = codePointToString(0x1f551)
            shortcodes[":clock3:"] = codePointToString(0x1f552)
            shortcodes[":clock4:"] = codePointToString(0x1f553)
            shortcodes[":clock5:"] = codePointToString(0x1f554)
            shortcodes[":clock6:"] = codePointToString(0x1f555)
            shortcodes[":clock7:"] = codePointToString(0x1f556)
            shortcodes[":clock8:"] = codePointToString(0x1f557)
            shortcodes[":clock9:"] = codePointToString(0x1f558)
            shortcodes[":clock10:"] = codePointToString(0x1f559)
            shortcodes[":clock11:"] = codePointToString(0x1f55a)
            shortcodes[":clock12:"] = codePointToString(0x1f55b)
            // The half-hour keys are put out of numeric order, but each still follows the rule
            // ':clockH30:' = codePointToString(0x1f55b + H). For ':clock330:', 0x1f55b + 3 =
            // 0x1F55E; for ':clock1230:', 0x1f55b + 12 = 0x1F567.
            shortcodes[":clock330:"] = codePointToString(0x1F55E)
            shortcodes[":clock1030:"] = codePointToString(0x1F565)
            shortcodes[":clock630:"] = codePointToString(0x1F561)
            shortcodes[":clock130:"] = codePointToString(0x1F55C)
            shortcodes[":clock430:"] = codePointToString(0x1F55F)
            shortcodes[":clock1230:"] = codePointToString(0x1F567)
            shortcodes[":clock530:"] = codePointToString(0x1F560)
            shortcodes[":clock930:"] = codePointToString(0x1F564)
            shortcodes[":clock830:"] = codePointToString(0x1F563)
            shortcodes[":clock230:"] = codePointToString(0x1F55D)
            shortcodes[":clock730:"] = codePointToString(0x1F562)
            // This is the last half-hour key: 0x1f55b + 11 = 0x1F566. The twelve half-hour puts
            // cover 0x1F55C to 0x1F567, each once.
            shortcodes[":clock1130:"] = codePointToString(0x1F566)
            // Symbols
            shortcodes[":diamond_shape_with_a_dot_inside:"] = codePointToString(0x1f4a0)
            // ':anger:' takes 0x1f4a2, while 0x1f4a1 and 0x1f4a3 are put much later as ':bulb:'
            // and ':bomb:'. Scanning a single block cannot show which nearby code points the map
            // holds.
            shortcodes[":anger:"] = codePointToString(0x1f4a2)
            shortcodes[":loudspeaker:"] = codePointToString(0x1f4e2)
            shortcodes[":mega:"] = codePointToString(0x1f4e3)
            shortcodes[":flower_playing_cards:"] = codePointToString(0x1f3b4)
            shortcodes[":vibration_mode:"] = codePointToString(0x1f4f3)
            shortcodes[":mobile_phone_off:"] = codePointToString(0x1f4f4)
            shortcodes[":signal_strength:"] = codePointToString(0x1f4f6)
            shortcodes[":arrows_clockwise:"] = codePointToString(0x1f503)
            // 0x1f508, 0x1f509 and 0x1f50a run in order here; 0x1f507 is put a few lines later
            // under ':mute:'. Each remains reachable only through its own key.
            shortcodes[":speaker:"] = codePointToString(0x1f508)
            shortcodes[":sound:"] = codePointToString(0x1f509)
            shortcodes[":loud_sound:"] = codePointToString(0x1f50a)
            shortcodes[":customs:"] = codePointToString(0x1f6c3)
            // 0x1f501 and 0x1f502 are put here, 0x1f504 a little later and 0x1f500 later still.
            // These four arrow keys are not adjacent in the method even though their code points
            // are.
            shortcodes[":repeat:"] = codePointToString(0x1f501)
            shortcodes[":repeat_one:"] = codePointToString(0x1f502)
            shortcodes[":put_litter_in_its_place:"] = codePointToString(0x1f6ae)
            shortcodes[":arrows_counterclockwise:"] = codePointToString(0x1f504)
            shortcodes[":do_not_litter:"] = codePointToString(0x1f6af)
            // 0x27bf is a BMP code point among supplementary neighbours, so this value is one char
            // while the surrounding values are two.
            shortcodes[":loop:"] = codePointToString(0x27bf)
            shortcodes[":no_smoking:"] = codePointToString(0x1f6ad)
            shortcodes[":bell:"] = codePointToString(0x1f514)
            shortcodes[":no_bell:"] = codePointToString(0x1f515)
            shortcodes[":mute:"] = codePointToString(0x1f507)
            shortcodes[":baggage_claim:"] = codePointToString(0x1f6c4)
            shortcodes[":twisted_rightwards_arrows:"] = codePointToString(0x1f500)
            shortcodes[":no_bicycles:"] = codePointToString(0x1f6b3)
            // From ':bookmark:' the run covers 0x1f516 to 0x1f521 and then 0x1f523 and 0x1f524.
            // 0x1f522 is not skipped in the map; it was put earlier under ':1234:'.
            shortcodes[":bookmark:"] = codePointToString(0x1f516)
            shortcodes[":link:"] = codePointToString(0x1f517)
            // Lookups for 0x1f518 work only through this exact key text.
            shortcodes[":radirabo_button:"] = codePointToString(0x1f518)
            shortcodes[":back:"] = codePointToString(0x1f519)
            shortcodes[":end:"] = codePointToString(0x1f51a)
            shortcodes[":on:"] = codePointToString(0x1f51b)
            shortcodes[":soon:"] = codePointToString(0x1f51c)
            shortcodes[":top:"] = codePointToString(0x1f51d)
            shortcodes[":underage:"] = codePointToString(0x1f51e)
            shortcodes[":keycap_ten:"] = codePointToString(0x1f51f)
            shortcodes[":capital_abcd:"] = codePointToString(0x1f520)
            shortcodes[":abcd:"] = codePointToString(0x1f521)
            shortcodes[":symbols:"] = codePointToString(0x1f523)
            shortcodes[":abc:"] = codePointToString(0x1f524)
            shortcodes[":no_mobile_phones:"] = codePointToString(0x1f4f5)
            // ':high_brightness:' takes 0x1f506 and comes before ':low_brightness:' at 0x1f505.
            // Put order and code point order disagree here, which has no effect on lookups.
            shortcodes[":high_brightness:"] = codePointToString(0x1f506)
            shortcodes[":low_brightness:"] = codePointToString(0x1f505)
            shortcodes[":passport_control:"] = codePointToString(0x1f6c2)
            shortcodes[":potable_water:"] = codePointToString(0x1f6b0)
            shortcodes[":baby_symbol:"] = codePointToString(0x1f6bc)
            shortcodes[":wc:"] = codePointToString(0x1f6be)
            // The key contains a hyphen, as ':e-mail:' does later. Any code that turns text into
            // keys must keep hyphens as well as underscores, or these two entries cannot be
            // reached.
            shortcodes[":non-potable_water:"] = codePointToString(0x1f6b1)
            shortcodes[":globe_with_meridians:"] = codePointToString(0x1f310)
            shortcodes[":left_luggage:"] = codePointToString(0x1f6c5)
            shortcodes[":no_pedestrians:"] = codePointToString(0x1f6b7)
            shortcodes[":children_crossing:"] = codePointToString(0x1f6b8)
            shortcodes[":speech_balloon:"] = codePointToString(0x1f4ac)
            // This is the last entry of the third inner list of emojiGroups. The food entries that
            // follow the fourth list begin after the next label.
            shortcodes[":thought_balloon:"] = codePointToString(0x1f4ad)
            // Food and drinks
            shortcodes[":apple:"] = codePointToString(0x1f34e)
            // ':apple:' and this line take 0x1f34e and 0x1f34f first, although 0x1f345 to 0x1f34d,
            // used below, are lower. The order matches the fourth emojiGroups list.
            shortcodes[":green_apple:"] = codePointToString(0x1f34f)
            shortcodes[":pear:"] = codePointToString(0x1f350)
            shortcodes[":peach:"] = codePointToString(0x1f351)
            shortcodes[":cherries:"] = codePointToString(0x1f352)
            shortcodes[":strawberry:"] = codePointToString(0x1f353)
            shortcodes[":lemon:"] = codePointToString(0x1f34b)
            shortcodes[":tomato:"] = codePointToString(0x1f345)
            shortcodes[":eggplant:"] = codePointToString(0x1f346)
            shortcodes[":grapes:"] = codePointToString(0x1f347)
            shortcodes[":melon:"] = codePointToString(0x1f348)
            shortcodes[":watermelon:"] = codePointToString(0x1f349)
            shortcodes[":tangerine:"] = codePointToString(0x1f34a)
            shortcodes[":banana:"] = codePointToString(0x1f34c)
            shortcodes[":pineapple:"] = codePointToString(0x1f34d)
            shortcodes[":corn:"] = codePointToString(0x1f33d)
            shortcodes[":sweet_potato:"] = codePointToString(0x1f360)
            shortcodes[":honey_pot:"] = codePointToString(0x1f36f)
            shortcodes[":bread:"] = codePointToString(0x1f35e)
            shortcodes[":poultry_leg:"] = codePointToString(0x1f357)
            shortcodes[":meat_on_bone:"] = codePointToString(0x1f356)
            shortcodes[":fried_shrimp:"] = codePointToString(0x1f364)
            shortcodes[":egg:"] = codePointToString(0x1f373)
            shortcodes[":hamburger:"] = codePointToString(0x1f354)
            shortcodes[":fries:"] = codePointToString(0x1f35f)
            shortcodes[":pizza:"] = codePointToString(0x1f355)
            shortcodes[":spaghetti:"] = codePointToString(0x1f35d)
            shortcodes[":ramen:"] = codePointToString(0x1f35c)
            shortcodes[":stew:"] = codePointToString(0x1f372)
            shortcodes[":sushi:"] = codePointToString(0x1f363)
            shortcodes[":fish_cake:"] = codePointToString(0x1f365)
            shortcodes[":curry:"] = codePointToString(0x1f35b)
            shortcodes[":bento:"] = codePointToString(0x1f371)
            shortcodes[":rice_cracker:"] = codePointToString(0x1f358)
            shortcodes[":rice_ball:"] = codePointToString(0x1f359)
            shortcodes[":rice:"] = codePointToString(0x1f35a)
            shortcodes[":dango:"] = codePointToString(0x1f361)
            shortcodes[":oden:"] = codePointToString(0x1f362)
            // ':icecream:' (0x1f366) and ':ice_cream:' (0x1f368) are different keys with different
            // values. An underscore alone changes which emoji a lookup returns.
            shortcodes[":icecream:"] = codePointToString(0x1f366)
            shortcodes[":shaved_ice:"] = codePointToString(0x1f367)
            shortcodes[":ice_cream:"] = codePointToString(0x1f368)
            shortcodes[":cake:"] = codePointToString(0x1f370)
            shortcodes[":birthday:"] = codePointToString(0x1f382)
            shortcodes[":doughnut:"] = codePointToString(0x1f369)
            shortcodes[":cookie:"] = codePointToString(0x1f36a)
            shortcodes[":chocolate_bar:"] = codePointToString(0x1f36b)
            shortcodes[":candy:"] = codePointToString(0x1f36c)
            shortcodes[":lollipop:"] = codePointToString(0x1f36d)
            shortcodes[":custard:"] = codePointToString(0x1f36e)
            shortcodes[":tea:"] = codePointToString(0x1f375)
            // 0x2615 is the only code point below 0x10000 among the food and drink puts, so this
            // is the only one-char value in that stretch.
            shortcodes[":coffee:"] = codePointToString(0x2615)
            shortcodes[":sake:"] = codePointToString(0x1f376)
            shortcodes[":wine_glass:"] = codePointToString(0x1f377)
            // 0x1f376 to 0x1f37b run consecutively from ':sake:' to ':beers:', so each value is
            // codePointToString(0x1f376 + i) for i = 0 to 5. ':fork_and_knife:' then returns to
            // the lower 0x1f374.
            shortcodes[":cocktail:"] = codePointToString(0x1f378)
            shortcodes[":tropical_drink:"] = codePointToString(0x1f379)
            shortcodes[":beer:"] = codePointToString(0x1f37a)
            shortcodes[":beers:"] = codePointToString(0x1f37b)
            // This is the last entry of the fourth inner list. The puts that follow mirror the
            // fifth list, from ':dog:' through ':ocean:'.
            shortcodes[":fork_and_knife:"] = codePointToString(0x1f374)
            // Animals
            shortcodes[":dog:"] = codePointToString(0x1f436)
            // ':cat:' (0x1f431) and ':cat2:' (0x1f408, put further down) are independent keys. The
            // same holds for ':dog:'/':dog2:', ':mouse:'/':mouse2:' and the other numbered pairs,
            // whose values come from unrelated code points.
            shortcodes[":cat:"] = codePointToString(0x1f431)
            shortcodes[":mouse:"] = codePointToString(0x1f42d)
            shortcodes[":hamster:"] = codePointToString(0x1f439)
            shortcodes[":rabbit:"] = codePointToString(0x1f430)
            shortcodes[":bear:"] = codePointToString(0x1f43b)
            shortcodes[":panda_face:"] = codePointToString(0x1f43c)
            shortcodes[":koala:"] = codePointToString(0x1f428)
            shortcodes[":tiger:"] = codePointToString(0x1f42f)
            shortcodes[":cow:"] = codePointToString(0x1f42e)
            shortcodes[":pig:"] = codePointToString(0x1f437)
            shortcodes[":pig_nose:"] = codePointToString(0x1f43d)
            shortcodes[":frog:"] = codePointToString(0x1f438)
            shortcodes[":octopus:"] = codePointToString(0x1f419)
            shortcodes[":monkey_face:"] = codePointToString(0x1f435)
            shortcodes[":monkey:"] = codePointToString(0x1f412)
            shortcodes[":chicken:"] = codePointToString(0x1f414)
            shortcodes[":penguin:"] = codePointToString(0x1f427)
            shortcodes[":bird:"] = codePointToString(0x1f426)
            shortcodes[":baby_chick:"] = codePointToString(0x1f424)
            shortcodes[":hatching_chick:"] = codePointToString(0x1f423)
            shortcodes[":hatched_chick:"] = codePointToString(0x1f425)
            shortcodes[":wolf:"] = codePointToString(0x1f43a)
            shortcodes[":boar:"] = codePointToString(0x1f417)
            shortcodes[":horse:"] = codePointToString(0x1f434)
            shortcodes[":bee:"] = codePointToString(0x1f41d)
            shortcodes[":bug:"] = codePointToString(0x1f41b)
            shortcodes[":snail:"] = codePointToString(0x1f40c)
            shortcodes[":beetle:"] = codePointToString(0x1f41e)
            shortcodes[":ant:"] = codePointToString(0x1f41c)
            shortcodes[":snake:"] = codePointToString(0x1f40d)
            shortcodes[":turtle:"] = codePointToString(0x1f422)
            shortcodes[":tropical_fish:"] = codePointToString(0x1f420)
            shortcodes[":fish:"] = codePointToString(0x1f41f)
            shortcodes[":blowfish:"] = codePointToString(0x1f421)
            shortcodes[":dolphin:"] = codePointToString(0x1f42c)
            // 0x1F433 is written in uppercase hex between lowercase neighbours. It yields the same
            // two-char value either way, and ':whale2:' on the next line is a separate key with
            // 0x1f40b.
            shortcodes[":whale:"] = codePointToString(0x1F433)
            shortcodes[":whale2:"] = codePointToString(0x1f40b)
            shortcodes[":crocodile:"] = codePointToString(0x1f40a)
            shortcodes[":leopard:"] = codePointToString(0x1f406)
            shortcodes[":tiger2:"] = codePointToString(0x1f405)
            shortcodes[":water_buffalo:"] = codePointToString(0x1f403)
            shortcodes[":ox:"] = codePointToString(0x1f402)
            shortcodes[":cow2:"] = codePointToString(0x1f404)
            shortcodes[":dromedary_camel:"] = codePointToString(0x1f42a)
            shortcodes[":camel:"] = codePointToString(0x1f42b)
            shortcodes[":elephant:"] = codePointToString(0x1f418)
            shortcodes[":goat:"] = codePointToString(0x1f410)
            shortcodes[":ram:"] = codePointToString(0x1f40f)
            shortcodes[":sheep:"] = codePointToString(0x1f411)
            shortcodes[":racehorse:"] = codePointToString(0x1f40e)
            shortcodes[":pig2:"] = codePointToString(0x1f416)
            shortcodes[":rat:"] = codePointToString(0x1f400)
            shortcodes[":mouse2:"] = codePointToString(0x1f401)
            shortcodes[":rooster:"] = codePointToString(0x1f413)
            shortcodes[":dog2:"] = codePointToString(0x1f415)
            shortcodes[":poodle:"] = codePointToString(0x1f429)
            shortcodes[":cat2:"] = codePointToString(0x1f408)
            shortcodes[":rabbit2:"] = codePointToString(0x1f407)
            shortcodes[":feet:"] = codePointToString(0x1f43e)
            shortcodes[":dragon:"] = codePointToString(0x1f409)
            shortcodes[":dragon_face:"] = codePointToString(0x1f432)
            // The fifth-list stretch continues through plants, the moon entries and the weather
            // entries without a new label. A change anywhere down to ':ocean:' belongs to that
            // same list in emojiGroups.
            shortcodes[":cactus:"] = codePointToString(0x1f335)
            shortcodes[":christmas_tree:"] = codePointToString(0x1f384)
            shortcodes[":evergreen_tree:"] = codePointToString(0x1f332)
            shortcodes[":deciduous_tree:"] = codePointToString(0x1f333)
            shortcodes[":palm_tree:"] = codePointToString(0x1f334)
            shortcodes[":seedling:"] = codePointToString(0x1f331)
            shortcodes[":herb:"] = codePointToString(0x1f33f)
            shortcodes[":four_leaf_clover:"] = codePointToString(0x1f340)
            shortcodes[":bamboo:"] = codePointToString(0x1f38d)
            shortcodes[":tanabata_tree:"] = codePointToString(0x1f38b)
            shortcodes[":leaves:"] = codePointToString(0x1f343)
            shortcodes[":fallen_leaf:"] = codePointToString(0x1f342)
            shortcodes[":maple_leaf:"] = codePointToString(0x1f341)
            shortcodes[":ear_of_rice:"] = codePointToString(0x1f33e)
            shortcodes[":hibiscus:"] = codePointToString(0x1f33a)
            shortcodes[":sunflower:"] = codePointToString(0x1f33b)
            shortcodes[":rose:"] = codePointToString(0x1f339)
            shortcodes[":tulip:"] = codePointToString(0x1f337)
            shortcodes[":blossom:"] = codePointToString(0x1f33c)
            shortcodes[":cherry_blossom:"] = codePointToString(0x1f338)
            shortcodes[":bouquet:"] = codePointToString(0x1f490)
            shortcodes[":mushroom:"] = codePointToString(0x1f344)
            shortcodes[":chestnut:"] = codePointToString(0x1f330)
            shortcodes[":jack_o_lantern:"] = codePointToString(0x1f383)
            shortcodes[":shell:"] = codePointToString(0x1f41a)
            // 0x1f30e, 0x1f30d and 0x1f30f are put in that order. Adjacent code points need not be
            // adjacent puts, and no lookup depends on their order.
            shortcodes[":earth_americas:"] = codePointToString(0x1f30e)
            shortcodes[":earth_africa:"] = codePointToString(0x1f30d)
            shortcodes[":earth_asia:"] = codePointToString(0x1f30f)
            // The moon keys put 0x1F315 to 0x1F318 first, then 0x1F311 to 0x1F314. Together the
            // eight lines cover 0x1F311 to 0x1F318 exactly once each.
            shortcodes[":full_moon:"] = codePointToString(0x1F315)
            shortcodes[":waning_gibbous_moon:"] = codePointToString(0x1F316)
            shortcodes[":last_quarter_moon:"] = codePointToString(0x1F317)
            shortcodes[":waning_crescent_moon:"] = codePointToString(0x1F318)
            shortcodes[":new_moon:"] = codePointToString(0x1F311)
            shortcodes[":waxing_crescent_moon:"] = codePointToString(0x1F312)
            shortcodes[":first_quarter_moon:"] = codePointToString(0x1F313)
            shortcodes[":waxing_gibbous_moon:"] = codePointToString(0x1F314)
            // The moon faces use 0x1F31A, 0x1F31D, 0x1F31B, 0x1F31C and then 0x1F31E. 0x1f319
            // follows as ':crescent_moon:', so 0x1F319 to 0x1F31E are all reachable, each by a
            // single key.
            shortcodes[":new_moon_with_face:"] = codePointToString(0x1F31A)
            shortcodes[":full_moon_with_face:"] = codePointToString(0x1F31D)
            shortcodes[":first_quarter_moon_with_face:"] = codePointToString(0x1F31B)
            shortcodes[":last_quarter_moon_with_face:"] = codePointToString(0x1F31C)
            shortcodes[":sun_with_face:"] = codePointToString(0x1F31E)
            shortcodes[":crescent_moon:"] = codePointToString(0x1f319)
            // 0x2b50 gives a one-char value and ':star2:' on the next line gives two chars from
            // 0x1f31f. Text holding one form does not equal the other.
            shortcodes[":star:"] = codePointToString(0x2b50)
            shortcodes[":star2:"] = codePointToString(0x1f31f)
            shortcodes[":dizzy:"] = codePointToString(0x1f4ab)
            shortcodes[":sparkles:"] = codePointToString(0x2728)
            // ':sunny:', ':partly_sunny:', ':cloud:' and ':zap:' are BMP values (0x2600, 0x26c5,
            // 0x2601, 0x26a1), so each is one char. ':fire:' and ':boom:' after them return to two
            // chars.
            shortcodes[":sunny:"] = codePointToString(0x2600)
            shortcodes[":partly_sunny:"] = codePointToString(0x26c5)
            shortcodes[":cloud:"] = codePointToString(0x2601)
            shortcodes[":zap:"] = codePointToString(0x26a1)
            shortcodes[":fire:"] = codePointToString(0x1F525)
            shortcodes[":boom:"] = codePointToString(0x1F4A5)
            shortcodes[":snowflake:"] = codePointToString(0x2744)
            shortcodes[":snowman:"] = codePointToString(0x26c4)
            shortcodes[":dash:"] = codePointToString(0x1F4A8)
            shortcodes[":umbrella:"] = codePointToString(0x2614)
            shortcodes[":droplet:"] = codePointToString(0x1f4a7)
            shortcodes[":sweat_drops:"] = codePointToString(0x1f4a6)
            // This is the last entry of the fifth inner list. ':100:' on the next line starts the
            // entries that follow the sixth list.
            shortcodes[":ocean:"] = codePointToString(0x1f30a)
            // ':100:' is a String key made of digits. Its value is 0x1F4AF split into D83D DCAF:
            // 0xF4AF >> 10 = 0x3D and 0xF4AF & 0x3FF = 0xAF.
            shortcodes[":100:"] = codePointToString(0x1F4AF)
            shortcodes[":iphone:"] = codePointToString(0x1f4f1)
            shortcodes[":calling:"] = codePointToString(0x1f4f2)
            shortcodes[":computer:"] = codePointToString(0x1f4bb)
            shortcodes[":minidisc:"] = codePointToString(0x1f4bd)
            shortcodes[":floppy_disk:"] = codePointToString(0x1f4be)
            // 0x1F4BF and 0x1F4C0 share the high surrogate 0xD83D. Their low halves are 0xDCBF and
            // 0xDCC0, so the two values differ only in their second char.
            shortcodes[":cd:"] = codePointToString(0x1F4BF)
            shortcodes[":dvd:"] = codePointToString(0x1F4C0)
            shortcodes[":camera:"] = codePointToString(0x1f4f7)
            shortcodes[":video_camera:"] = codePointToString(0x1f4f9)
            shortcodes[":movie_camera:"] = codePointToString(0x1f3a5)
            shortcodes[":tv:"] = codePointToString(0x1f4fa)
            shortcodes[":radio:"] = codePointToString(0x1f4fb)
            shortcodes[":vhs:"] = codePointToString(0x1F4FC)
            // From this line through ':fax:', 32 consecutive lines cover 0x1F4C1 to 0x1F4E0
            // without a gap. Each value is codePointToString(0x1F4C1 + i) for i = 0 to 31.
            shortcodes[":file_folder:"] = codePointToString(0x1F4C1)
            shortcodes[":open_file_folder:"] = codePointToString(0x1F4C2)
            shortcodes[":page_with_curl:"] = codePointToString(0x1F4C3)
            shortcodes[":page_facing_up:"] = codePointToString(0x1F4C4)
            shortcodes[":date:"] = codePointToString(0x1F4C5)
            shortcodes[":calendar:"] = codePointToString(0x1F4C6)
            shortcodes[":card_index:"] = codePointToString(0x1F4C7)
            shortcodes[":chart_with_upwards_trend:"] = codePointToString(0x1F4C8)
            shortcodes[":chart_with_downwards_trend:"] = codePointToString(0x1F4C9)
            shortcodes[":bar_chart:"] = codePointToString(0x1F4CA)
            shortcodes[":clipboard:"] = codePointToString(0x1F4CB)
            shortcodes[":pushpin:"] = codePointToString(0x1F4CC)
            shortcodes[":round_pushpin:"] = codePointToString(0x1F4CD)
            shortcodes[":paperclip:"] = codePointToString(0x1F4CE)
            shortcodes[":straight_ruler:"] = codePointToString(0x1F4CF)
            shortcodes[":triangular_ruler:"] = codePointToString(0x1F4D0)
            shortcodes[":bookmark_tabs:"] = codePointToString(0x1F4D1)
            shortcodes[":ledger:"] = codePointToString(0x1F4D2)
            shortcodes[":notebook:"] = codePointToString(0x1F4D3)
            shortcodes[":notebook_with_decorative_cover:"] = codePointToString(0x1F4D4)
            shortcodes[":closed_book:"] = codePointToString(0x1F4D5)
            shortcodes[":book:"] = codePointToString(0x1F4D6)
            shortcodes[":green_book:"] = codePointToString(0x1F4D7)
            shortcodes[":blue_book:"] = codePointToString(0x1F4D8)
            shortcodes[":orange_book:"] = codePointToString(0x1F4D9)
            shortcodes[":books:"] = codePointToString(0x1F4DA)
            shortcodes[":name_badge:"] = codePointToString(0x1F4DB)
            shortcodes[":scroll:"] = codePointToString(0x1F4DC)
            shortcodes[":pencil:"] = codePointToString(0x1F4DD)
            shortcodes[":telephone_receiver:"] = codePointToString(0x1F4DE)
            shortcodes[":pager:"] = codePointToString(0x1F4DF)
            shortcodes[":fax:"] = codePointToString(0x1F4E0)
            // 0x260E, 0x2611, 0x2702, 0x2709, 0x270F and 0x2712 on this line and the next five are
            // BMP values. This short stretch gives one-char strings among two-char neighbours.
            shortcodes[":telephone:"] = codePointToString(0x260E)
            shortcodes[":ballot_box_with_check:"] = codePointToString(0x2611)
            shortcodes[":scissors:"] = codePointToString(0x2702)
            shortcodes[":envelope:"] = codePointToString(0x2709)
            shortcodes[":pencil2:"] = codePointToString(0x270F)
            shortcodes[":black_nib:"] = codePointToString(0x2712)
            // 0x1F526 to 0x1F52B run in order here, then 0x1F52E. 0x1F52C and 0x1F52D are put at
            // the end of this stretch as ':microscope:' and ':telescope:', and 0x1F52F was put
            // earlier as ':six_pointed_star:'.
            shortcodes[":flashlight:"] = codePointToString(0x1F526)
            shortcodes[":wrench:"] = codePointToString(0x1F527)
            shortcodes[":hammer:"] = codePointToString(0x1F528)
            shortcodes[":nut_and_bolt:"] = codePointToString(0x1F529)
            shortcodes[":knife:"] = codePointToString(0x1F52A)
            shortcodes[":gun:"] = codePointToString(0x1F52B)
            shortcodes[":crystal_ball:"] = codePointToString(0x1F52E)
            shortcodes[":barber:"] = codePointToString(0x1f488)
            shortcodes[":moyai:"] = codePointToString(0x1f5ff)
            // The party entries take 0x1F380, 0x1F381, then 0x1F388 to 0x1F38A, then 0x1F38C.
            // 0x1F38B was put earlier as ':tanabata_tree:' and 0x1F38D as ':bamboo:', so those
            // gaps are covered elsewhere.
            shortcodes[":ribbon:"] = codePointToString(0x1F380)
            shortcodes[":gift:"] = codePointToString(0x1F381)
            shortcodes[":balloon:"] = codePointToString(0x1F388)
            shortcodes[":tada:"] = codePointToString(0x1F389)
            shortcodes[":confetti_ball:"] = codePointToString(0x1F38A)
            shortcodes[":crossed_flags:"] = codePointToString(0x1F38C)
            shortcodes[":izakaya_lantern:"] = codePointToString(0x1F3EE)
            shortcodes[":dolls:"] = codePointToString(0x1F38E)
            shortcodes[":flags:"] = codePointToString(0x1F38F)
            shortcodes[":wind_chime:"] = codePointToString(0x1F390)
            shortcodes[":white_flower:"] = codePointToString(0x1F4AE)
            // From this line through ':chart:', ten consecutive lines cover 0x1F4B0 to 0x1F4B9.
            // Each value is codePointToString(0x1F4B0 + i) for i = 0 to 9.
            shortcodes[":moneybag:"] = codePointToString(0x1F4B0)
            shortcodes[":currency_exchange:"] = codePointToString(0x1F4B1)
            shortcodes[":heavy_dollar_sign:"] = codePointToString(0x1F4B2)
            shortcodes[":credit_card:"] = codePointToString(0x1F4B3)
            shortcodes[":yen:"] = codePointToString(0x1F4B4)
            shortcodes[":dollar:"] = codePointToString(0x1F4B5)
            shortcodes[":euro:"] = codePointToString(0x1F4B6)
            shortcodes[":pound:"] = codePointToString(0x1F4B7)
            shortcodes[":money_with_wings:"] = codePointToString(0x1F4B8)
            shortcodes[":chart:"] = codePointToString(0x1F4B9)
            shortcodes[":battery:"] = codePointToString(0x1F50B)
            shortcodes[":electric_plug:"] = codePointToString(0x1F50C)
            shortcodes[":bulb:"] = codePointToString(0x1F4A1)
            shortcodes[":bomb:"] = codePointToString(0x1F4A3)
            shortcodes[":syringe:"] = codePointToString(0x1F489)
            shortcodes[":pill:"] = codePointToString(0x1F48A)
            shortcodes[":love_letter:"] = codePointToString(0x1F48C)
            shortcodes[":gem:"] = codePointToString(0x1F48E)
            shortcodes[":outbox_tray:"] = codePointToString(0x1F4E4)
            shortcodes[":inbox_tray:"] = codePointToString(0x1F4E5)
            shortcodes[":package:"] = codePointToString(0x1F4E6)
            shortcodes[":postal_horn:"] = codePointToString(0x1F4EF)
            // ':e-mail:' keeps its hyphen as part of the key. A lookup for ':email:' or ':e_mail:'
            // returns null.
            shortcodes[":e-mail:"] = codePointToString(0x1F4E7)
            shortcodes[":incoming_envelope:"] = codePointToString(0x1F4E8)
            shortcodes[":envelope_with_arrow:"] = codePointToString(0x1F4E9)
            // The mailbox keys put 0x1F4EA, 0x1F4ED, 0x1F4EC and 0x1F4EB in that order. All four
            // code points from 0x1F4EA to 0x1F4ED are covered, each under one key.
            shortcodes[":mailbox_closed:"] = codePointToString(0x1F4EA)
            shortcodes[":mailbox_with_no_mail:"] = codePointToString(0x1F4ED)
            shortcodes[":mailbox_with_mail:"] = codePointToString(0x1F4EC)
            shortcodes[":mailbox:"] = codePointToString(0x1F4EB)
            shortcodes[":postbox:"] = codePointToString(0x1F4EE)
            shortcodes[":newspaper:"] = codePointToString(0x1F4F0)
            // From this line through ':unlock:', seven consecutive lines cover 0x1F50D to 0x1F513.
            // Each value is codePointToString(0x1F50D + i) for i = 0 to 6.
            shortcodes[":mag:"] = codePointToString(0x1F50D)
            shortcodes[":mag_right:"] = codePointToString(0x1F50E)
            shortcodes[":lock_with_ink_pen:"] = codePointToString(0x1F50F)
            shortcodes[":closed_lock_with_key:"] = codePointToString(0x1F510)
            // The key ':text:' is matched exactly as written and returns the 0x1F511 string.
            shortcodes[":text:"] = codePointToString(0x1F511)
            shortcodes[":lock:"] = codePointToString(0x1F512)
            shortcodes[":unlock:"] = codePointToString(0x1F513)
            shortcodes[":smoking:"] = codePointToString(0x1F6AC)
            shortcodes[":triangular_flag_on_post:"] = codePointToString(0x1F6A9)
            shortcodes[":door:"] = codePointToString(0x1F6AA)
            shortcodes[":shower:"] = codePointToString(0x1F6BF)
            shortcodes[":bathtub:"] = codePointToString(0x1F6C1)
            shortcodes[":toilet:"] = codePointToString(0x1F6BD)
            shortcodes[":baby_bottle:"] = codePointToString(0x1F37C)
            shortcodes[":telescope:"] = codePointToString(0x1F52D)
            // This is the last entry of the sixth inner list. The remaining puts mirror the
            // seventh and final list, starting with ':soccer:' after the next label.
            shortcodes[":microscope:"] = codePointToString(0x1F52C)
            // Sports and activities
            shortcodes[":soccer:"] = codePointToString(0x26BD)
            // In the seventh-list stretch, only ':soccer:' (0x26BD), ':baseball:' (0x26be) and
            // ':golf:' (0x26f3) give one-char values. Every other value there is a two-char pair.
            shortcodes[":basketball:"] = codePointToString(0x1f3c0)
            shortcodes[":football:"] = codePointToString(0x1f3c8)
            shortcodes[":baseball:"] = codePointToString(0x26be)
            shortcodes[":tennis:"] = codePointToString(0x1F3BE)
            shortcodes[":rugby_football:"] = codePointToString(0x1f3c9)
            // ':8ball:' begins with a digit, which is still part of an ordinary String key. Code
            // that builds keys must not strip or reject leading digits if it is to reach this
            // entry or ':100:'.
            shortcodes[":8ball:"] = codePointToString(0x1F3B1)
            shortcodes[":golf:"] = codePointToString(0x26f3)
            shortcodes[":ski:"] = codePointToString(0x1F3BF)
            shortcodes[":snowboarder:"] = codePointToString(0x1F3C2)
            shortcodes[":fishing_pole_and_fish:"] = codePointToString(0x1F3A3)
            shortcodes[":rowboat:"] = codePointToString(0x1F6A3)
            shortcodes[":swimmer:"] = codePointToString(0x1F3CA)
            shortcodes[":surfer:"] = codePointToString(0x1F3C4)
            // ':bath:' (0x1F6C0) and ':bathtub:' (0x1F6C1, put earlier) are separate keys with
            // adjacent code points. Keys compare as whole strings, so one does not stand in for
            // the other.
            shortcodes[":bath:"] = codePointToString(0x1F6C0)
            shortcodes[":bicyclist:"] = codePointToString(0x1F6B4)
            shortcodes[":mountain_bicyclist:"] = codePointToString(0x1F6B5)
            shortcodes[":horse_racing:"] = codePointToString(0x1F3C7)
            shortcodes[":trophy:"] = codePointToString(0x1F3C6)
            shortcodes[":running_shirt_with_sash:"] = codePointToString(0x1F3BD)
            shortcodes[":ticket:"] = codePointToString(0x1F3AB)
            shortcodes[":performing_arts:"] = codePointToString(0x1F3AD)
            shortcodes[":art:"] = codePointToString(0x1F3A8)
            shortcodes[":circus_tent:"] = codePointToString(0x1F3AA)
            shortcodes[":microphone:"] = codePointToString(0x1F3A4)
            shortcodes[":headphones:"] = codePointToString(0x1F3A7)
            shortcodes[":musical_score:"] = codePointToString(0x1F3BC)
            shortcodes[":musical_keyboard:"] = codePointToString(0x1F3B9)
            shortcodes[":saxophone:"] = codePointToString(0x1F3B7)
            shortcodes[":trumpet:"] = codePointToString(0x1F3BA)
            shortcodes[":guitar:"] = codePointToString(0x1F3B8)
            shortcodes[":violin:"] = codePointToString(0x1F3BB)
            shortcodes[":clapper:"] = codePointToString(0x1F3AC)
            shortcodes[":video_game:"] = codePointToString(0x1F3AE)
            // 0x1F47E comes from the 0x1F4xx range while its neighbours are 0x1F3xx. Its high
            // surrogate is still 0xD83D, since 0xF47E >> 10 = 0x3D, while the 0x1F3xx neighbours
            // have 0xD83C.
            shortcodes[":space_invader:"] = codePointToString(0x1F47E)
            shortcodes[":dart:"] = codePointToString(0x1F3AF)
            shortcodes[":game_die:"] = codePointToString(0x1F3B2)
            shortcodes[":slot_machine:"] = codePointToString(0x1F3B0)
            // After this final put, the map holds one entry per distinct key written above.
            // populate returns nothing and sets no flag, so a caller that needs to know whether it
            // has run must track that itself or test for a key such as ':bowling:'.
            shortcodes[":bowling:"] = codePointToString(0x1F3B3)
        }
    }
}
