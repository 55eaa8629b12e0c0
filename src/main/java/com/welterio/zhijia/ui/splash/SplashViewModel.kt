/*
 * Adds nothing to BaseViewModel; the shared factory builds it through the same two-argument
 * constructor.
 */
package com.welterio.zhijia.ui.splash

import android.app.Application
import com.welterio.zhijia.data.DefaultRepository
import com.welterio.zhijia.ui.base.BaseViewModel

class SplashViewModel(application: Application, repository: DefaultRepository) :
    BaseViewModel(application, repository)
