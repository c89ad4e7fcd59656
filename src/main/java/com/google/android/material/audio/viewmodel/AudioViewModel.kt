package com.google.android.material.audio.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class AudioViewModel(application: Application) : AndroidViewModel(application)
