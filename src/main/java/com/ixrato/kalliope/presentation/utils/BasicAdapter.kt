package com.ixrato.kalliope.presentation.utils

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

/**
 * Shows a list of Groupie items; update(list) replaces them.
 */
class BasicAdapter : GroupAdapter<GroupieViewHolder>()
