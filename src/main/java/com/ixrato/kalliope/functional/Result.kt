package com.ixrato.kalliope.functional

import android.os.Bundle
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A screen's result, kept in the previous back stack entry's SavedStateHandle.
 */
@Parcelize
data class Result(val requestCode: Int, val resultCode: Int, val bundle: Bundle?) : Parcelable
