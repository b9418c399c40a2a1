package com.drarorex.data.forgotPasswordOtp

class ForogotPasswordOtpResponse
