package com.drarorex.ui

import androidx.fragment.app.Fragment

/**
 * An empty page that holds a ViewPagerBottomBar slot until the real fragment is put in its place.
 */
class BlankFragment : Fragment()
