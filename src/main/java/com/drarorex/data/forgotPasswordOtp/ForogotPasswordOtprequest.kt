package com.drarorex.data.forgotPasswordOtp

class ForogotPasswordOtprequest
