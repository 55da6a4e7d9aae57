/*
 * Carries no data; posting it on EventBus only signals that the skin changed.
 */
package com.mimeren.housecalculator.ui.skin

class RefreshSkinEvent
