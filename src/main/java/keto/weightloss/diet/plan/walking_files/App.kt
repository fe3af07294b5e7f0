package keto.weightloss.diet.plan.walking_files

import android.app.Application

class App: Application()
