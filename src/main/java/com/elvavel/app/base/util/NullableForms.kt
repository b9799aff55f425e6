package com.elvavel.app.base.util

// The two-branch null forms the one-to-one screens and adapters call: the first block gets the value
// when it is not null, else the second block runs; both return the result of the block that ran.

inline fun <T : Any, R> T?.safe(block: (T) -> R, orElse: () -> R): R =
    if (this != null) block(this) else orElse()

@JvmName("firstNonNullOf")
inline fun <T : Any, R> T?.firstNonNull(onFirstNotNull: (T) -> R, onEmpty: () -> R): R =
    if (this != null) onFirstNotNull(this) else onEmpty()

inline fun <T : Any, R> firstNonNull(value: T?, block: (T) -> R, orElse: () -> R): R =
    if (value != null) block(value) else orElse()
