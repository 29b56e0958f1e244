package app.slideshow.listener;

/**
 * The timeline's host for a tap on the audio bar; implementing it only adds this type.
 */
public interface ClickComponentListener {

}
