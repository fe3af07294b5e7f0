package com.zenrarel.utils

public class CalDateUtil
