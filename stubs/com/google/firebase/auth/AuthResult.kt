// Stands in for AuthResult of com.google.firebase:firebase-auth (not served; the app only names the type).
package com.google.firebase.auth

interface AuthResult
