package com.dorraro.kotlinrecyclerview.fcm

var ID_AUDIO = "IDaUDIO"
var VIA_NOTIFICATION = "VIAnoTIFICATION"
/**
 * Set to true by the messaging service when it builds a notification.
 */
var  viaNotification=false
/**
 * Id of the audio last picked at random.
 */
var  idgot=0
