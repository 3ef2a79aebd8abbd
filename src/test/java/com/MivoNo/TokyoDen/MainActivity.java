package com.MivoNo.TokyoDen;

// The app's own activity, which a push opens when no other is named.
public class MainActivity extends android.app.Activity {
}
