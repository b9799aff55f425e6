/*
 * Top-level string constants that Java callers reach through the class BadgeRankResponseKt.
 */
@file:JvmName("BadgeRankResponseKt")

package com.elvavel.app.features.gamification.model

    const val AT_PAR = "AT_PAR"
    const val BELOW = "BELOW"
