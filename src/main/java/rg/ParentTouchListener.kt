package rg

/** Lets a child screen stop and resume the parent ScrollView's touch interception. */
interface ParentTouchListener {
    fun allowParentTouch()
    fun blockParentTouch()
}
