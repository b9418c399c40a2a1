package com.drarorex.data.onBoarding.completeProfile

/**
 * Reply of the complete-profile call; also posted on EventBus once the profile is complete.
 */
class CompleteProfileResponse
