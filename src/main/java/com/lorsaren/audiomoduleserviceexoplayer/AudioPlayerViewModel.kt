package com.lorsaren.audiomoduleserviceexoplayer

import androidx.lifecycle.ViewModel

class AudioPlayerViewModel : ViewModel()
