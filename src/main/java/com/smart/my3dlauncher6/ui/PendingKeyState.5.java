package com.smart.my3dlauncher6.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.AppUtils;
import com.common.ui.AlwaysMarqueeTextView;
import com.common.ui.DraggableFlagView;
import com.common.ui.FontableTextView;
import com.smart.my3dlauncher6.MainActivity;

// Flag panel: builds the flag slots with their name labels and animates them in.
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
public class PendingKeyState implements DraggableFlagView.OnDraggableFlagViewListener, DraggableFlagView.OnReturnListener {

	private MainActivity activity ;
	private  SharedPreferences prefs ;
	 private ImageButton flagButton; 

	 public static  boolean  animationsEnabled = true; 

	 DraggableFlagView bottomFlagView ;
	 DraggableFlagView    emailFlag ;

	 public static int  personIndex ;
	 public static int currentIndex ; 
	 public static int lastPage = -1; 
	 public static  int pendingIndex = -1 ; 

	  private FrameLayout container ;

	  public int screenHeight ;

	  public float touchStartX = 0 ; 
	  public float touchStartY = 0 ; 

	  RelativeLayout flagContainer = null ;  

	  private DraggableFlagView[] flagViews; 

	    RelativeLayout appPanel  = null ; 

	    int currentPage = -1 ;

	 	 private void animateViewIn(View v, int from_x, int from_y, int to_x, int to_y, int delay){ 

	 			if( v == null)return; 
	 			TranslateAnimation translateAnim = new TranslateAnimation( from_x, to_x , from_y, to_y);
	 			 translateAnim.setDuration(350);

	 			 translateAnim.setInterpolator(new AccelerateDecelerateInterpolator());

	 		        float fromScaleX = 0.3f;
	 		        float toScaleX = 1 ;
	 		        float fromScaleY = 0.3f;
	 		        float toScaleY = 1 ;  
	 		        ScaleAnimation scaleAnim = new ScaleAnimation(
	 		            fromScaleX, toScaleX, 
	 		            fromScaleY, toScaleY,
	 		             Animation.RELATIVE_TO_SELF, 0.5f,
	 		            Animation.RELATIVE_TO_SELF, 0.5f );

	 		    scaleAnim.setDuration(350);

		  final AnimationSet animSet = new AnimationSet(false);

			final AlphaAnimation semiT = new AlphaAnimation(0f, 1.0f);
		  semiT.setDuration(350);

			animSet.addAnimation(scaleAnim);
			animSet.addAnimation(translateAnim);

			animSet.addAnimation(semiT);

			animSet.setStartOffset(delay);

			v.startAnimation(animSet);

	 		} 

	 /**
	  * This builds a new flag container on every call, always starting from page 0.
	  */
	 public void showFlags( boolean animated ){ 

	    	    savePanelIndex( 0 );

		         // animationsEnabled is static, so clearing it here affects every reader of the
		         // field.
		         animationsEnabled = false ; 

		        currentIndex =   0 ;  

		   if ( flagContainer  != null ) 
		         flagContainer = null ; 

			        	      flagContainer = new RelativeLayout(activity); 

			        	      flagContainer.setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {

									  float touchX = event.getX(); 
									  float touchY = event.getY();

									  int actionCode =  event.getAction() ; 

									  if(actionCode == MotionEvent.ACTION_DOWN) {
//User touched the screen.

										  touchStartX = touchX; 
										  touchStartY = touchY; 
									  } 

									  else if (actionCode == MotionEvent.ACTION_UP) {
										  // Only ACTION_DOWN and ACTION_UP are handled; other
										  // actions just fall through and are consumed.
										  if( AppUtils.featureSixtyNine  ){  

										 //User hit the ACTION_UP event.
										  if ( touchX - touchStartX  >( AppUtils.countC * 0.1f ) ) {
											  if (  currentPage ==  currentIndex )
											  { 

											    		  activity.dismissPopupMenu();

		                                           }

		                                          else {

		  	                                       changePage( currentIndex , -1 ); 

		                                           }

										  } 

										  else if ( touchX - touchStartX <  -( AppUtils.countC * 0.1f )) { 

	                                              // When all four feature flags are off, a swipe this
	                                              // way calls reset() instead of turning the page.
	                                              if (  

	                                           ( ! AppUtils.supportAppEdge ) 
	                                           &&  ( ! AppUtils.featureSeventySix ) 
	                                           &&  ( ! AppUtils.featureSeventySeven ) 
												&&    ( ! AppUtils.featureSeventyEight)

	                                            		  ) { 

	                                            	   reset() ; 

	                                              }

	                                              else   
	                                            	   {

		 	                                        changePage( currentIndex , 1 ); 

	                                             } 

	 	                                       }

											  else

											  {
												  // USER TAPPED 

											  activity.onBillingIdle() ; 

											  }
	                                        }

									       else {

										        	  // This is the same logic with the sign of the
										        	  // horizontal distance flipped, so the meaning of a
										        	  // swipe mirrors the side the flags sit on.
										        	  if( touchStartX - touchX  >( AppUtils.countC * 0.1f ) ) {
														  if (  currentPage ==  currentIndex )
														  { 

														        		  activity.dismissPopupMenu();

	                                                               }

	                                                              else { 

					 	                                       changePage( currentIndex , -1 ); 

	                                                               }

														   } 

														  else if (  touchStartX - touchX <  -( AppUtils.countC * 0.1f )) { 

					                                              if (  

					                                           ( ! AppUtils.supportAppEdge ) 
					                                           &&  ( ! AppUtils.featureSeventySix ) 
					                                           &&  ( ! AppUtils.featureSeventySeven ) 
																&&    ( ! AppUtils.featureSeventyEight)

	                                            		  ) { 

	                                            	   reset() ; 

	                                              }

	                                              else   
					                                            	   {

						 	                                        changePage( currentIndex , 1 ); 

												   }

										    } 
														  else

														  {
															  //USER TAPPED 
															  activity.onBillingIdle() ; 

														  }
	                                      }
									  }

									// Every event is consumed. If ACTION_DOWN were not consumed,
									// the view would not receive the later ACTION_UP, and both the
									// swipe and the tap handling depend on it.
									return true;
								}
	                      }
			        	      );

			        		      flagContainer.setLayoutParams( new RelativeLayout.LayoutParams(  RelativeLayout.LayoutParams.MATCH_PARENT 
                          ,  RelativeLayout.LayoutParams.MATCH_PARENT
                          ) );

			        		      container.addView( flagContainer ); 

    // For example, screenHeight 1200 gives sz 96, step 100 and imgSz 67 (96*0.7 = 67.2,
    // truncated).
    final   int sz = (int) (  screenHeight  /12.5f    ) ; 

final float shift = 1.45f ; 
final int step =      screenHeight / 12 ; 

     final float grow =  0.7f  ;

     final float imgSize = sz * grow ;
     final int imgSz = (int) imgSize  ; 

    RelativeLayout.LayoutParams flagParams  ;

        	 flagParams = new RelativeLayout.LayoutParams(
        		         imgSz , 

                        imgSz  
                );

			        		      flagParams.topMargin = (int)  ( screenHeight *0.93f   );

                                 if (  AppUtils.featureSixtyNine ){   
			        		        flagParams.leftMargin =  (int)( AppUtils.countC * 0.79f  );

			  }
	    else { 

	        		        flagParams.leftMargin =  (int)( AppUtils.countC * 0.21F  - imgSize  ); 

              }

	    final Animation slideTopAnimation ;   

	    if (animated) {
                                                   if ( AppUtils.featureSixtyNine   ) 
	    slideTopAnimation  = new TranslateAnimation(300, 0, 0, 0);

	    else

	    	 slideTopAnimation  = new TranslateAnimation(-300, 0, 0, 0); 

						slideTopAnimation.setDuration(750);
						slideTopAnimation.setInterpolator(new OvershootInterpolator());

						slideTopAnimation.setAnimationListener(new Animation.AnimationListener(){

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

						});

	    }

	       boolean panelExists = false ; 

	       // The scan starts at index 6, so panelExists is true only when a slot at index 6 or
	       // above has a non-empty title. In that case every slot is laid out in two columns;
	       // otherwise only the first six slots are built, in one column.
	       for ( int i = 6 ; i < AppUtils.pluginSlots.length ; i++ ) { 

	    	   if (  AppUtils.pluginSlots[i] != null   ) { 

	    		   if (  AppUtils.pluginSlots[i].title != null   ) {

	    			   if (AppUtils.pluginSlots[i].title.equals(""))
	    				   ;   

	    			   else
	    			    panelExists = true ; 
	    		   }

	    	   }
	       }

	    if (panelExists){

	    for ( int i = 0 ; i< AppUtils.pluginSlots.length ; i++   ){ 

			 // flagViews is filled by index, so it must hold at least pluginSlots.length entries.
			 // activity, prefs and container must also be set before showFlags runs.
			 flagViews[i] = new DraggableFlagView( activity ) ;

    		   RelativeLayout.LayoutParams slotParams = new RelativeLayout.LayoutParams(sz, sz);

		   // i%6 wraps the rows, so slot 6 shares a row with slot 0. For example, with
		   // screenHeight 1200, step is 100 and slot 0 sits at top 145, slot 1 at 305 and slot 6
		   // at 145.
		   slotParams.topMargin =  (int)  ( (float)  step  * ( (float)(i%6) * 1.6f  + shift  )    ); 

		   // The first six slots are moved 1.25*sz toward the screen centre to form the inner
		   // column. Slots 6 and up stay at the edge position.
		   if (i < 6)   {

			   if (   AppUtils.featureSixtyNine  )  

			 slotParams.leftMargin =  (int)( AppUtils.countC * 0.77f  -  1.25f * (int) sz  );

			 else

				 slotParams.leftMargin =   (int)( AppUtils.countC * 0.23F  -  ( (int) sz  ) +  1.25f * (int) sz );  
		   }

		    else { 

		    	if (   AppUtils.featureSixtyNine  ) 

				 slotParams.leftMargin =  (int)( AppUtils.countC * 0.77f   );

		    	else
		    		 slotParams.leftMargin =   (int)( AppUtils.countC * 0.23F  -  ( (int) sz  )    );  

		   }

			      flagViews[i].setLayoutParams(slotParams); 

			      // A slot gets an icon only when it has both a non-empty title and an icon. A
			      // titled slot without an icon is set with true, and an empty or missing slot
			      // with false.
			      if (  AppUtils.pluginSlots[i] != null  && AppUtils.pluginSlots[i].title != null && ! AppUtils.pluginSlots[i].title.equals("") && AppUtils.pluginSlots[i].icon != null  
					  ) {
				       flagViews[i].setFlagIcon( 4  , i  ,  AppUtils.pluginSlots[i].icon , (int) sz);  
				   }

			       else if (  AppUtils.pluginSlots[i] != null  && AppUtils.pluginSlots[i].title != null 
							  && ! AppUtils.pluginSlots[i].title.equals("")   ) {
				       flagViews[i].setFlagState(   null , true , i , slotParams    .width)  ;
                          }

				       else {
				       flagViews[i].setFlagState(   null , false , i , slotParams    .width)  ; 
				       }

                 TextView  nameText = new  FontableTextView(activity);

                 // The default is the current global value, so when the "show_name" key is missing
                 // the setting stays as it was.
                 AppUtils.featureSeventy  = prefs.getBoolean( "show_name" , AppUtils.featureSeventy) ;

    	 	       if (  AppUtils.featureSeventy ) {
	    				  nameText.setVisibility(View.VISIBLE);   
	    			  }

	    			  else {

			    				nameText.setVisibility( View.GONE ) ; 
			    			  } 

    	 	       nameText.setSingleLine(); 

    	 	       // When featureFiftySeven is set, long names are cut with an ellipsis at the
    	 	       // end; otherwise they scroll.
    	 	       if (   AppUtils.featureFiftySeven   )
    	 	       nameText.setEllipsize(  TextUtils.TruncateAt.END );    	 	    	 		   
    		  else {
    	 	    nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	 	        // A repeat limit of -1 makes the marquee scroll without end.
	 	        nameText.setMarqueeRepeatLimit(-1);
    		  }

			      flagViews[ i ].textView = nameText ; 

			      if (  AppUtils.pluginSlots[i] != null  && AppUtils.pluginSlots[i].title != null

							 ) {
			      nameText.setText(  AppUtils.pluginSlots[i].title ) ;
			      }

			      else{
			    	  nameText.setText(  "" ) ; 

			      }

                  // The label is 1.2*sz wide and starts 0.13*sz to the left of its slot (about 12
                  // px when sz is 96).
                  RelativeLayout.LayoutParams nameTextParams = new RelativeLayout.LayoutParams( (int) (sz * 1.2f), RelativeLayout.LayoutParams.WRAP_CONTENT);

            		   // The label sits one step below its slot's top, for example 145 + 100 = 245
            		   // for slot 0 with screenHeight 1200.
            		   nameTextParams.topMargin =  (int)  ( (float)  step  * ( (float)(i%6) * 1.6f  + shift  + 1.0f )    ); 

            		   if (i < 6)   {

                           if (   AppUtils.featureSixtyNine   )  

		                nameTextParams.leftMargin =  (int)( AppUtils.countC * 0.77F   - sz*0.13f  -  1.25f * (int) sz );

                           else

                         	 nameTextParams.leftMargin =   (int)( AppUtils.countC * 0.23F  -   sz* 1.13F  +  1.25f * (int) sz  ); 

                           		   }

            		      else {

            		    	  if (   AppUtils.featureSixtyNine   )  

		                nameTextParams.leftMargin =   (int)( AppUtils.countC * 0.77F    - sz*0.13f  );

                          else

                        nameTextParams.leftMargin =   (int)( AppUtils.countC * 0.23F   -   sz* 1.13F  ) ;

            		      }

                  nameText.setLayoutParams(nameTextParams); 

                nameText.setGravity( Gravity.CENTER );   

            // setTextColor takes a colour int, so defaultIndex is read here as a colour value.
            nameText.setTextColor( AppUtils.defaultIndex  )   ;

			      flagContainer.addView( flagViews[ i ] );    

			      flagContainer.addView (  nameText  ) ;

     // Each listener is given its slot index, so callbacks can tell which slot fired.
     flagViews[i].setOnReturnListener( new FlagTapListener(   i ) ) ;

      flagViews[ i ].setOnDraggableFlagViewListener( new FlagSlotListener(  i )) ; 

	    }

  if (animated){
	     final Animation slideNonEssentialAnimation ;

	     if (      AppUtils.featureSixtyNine 
		      ) {

			// In the two-column layout, the whole container slides in from a resource animation
			// instead of each slot moving on its own. The animation comes from the right when
			// featureSixtyNine is set and from the left otherwise.
			slideNonEssentialAnimation = AnimationUtils.loadAnimation(activity, 
		    			com.smart.edge_screen_song.R.anim.control_view_slide_right_in);
		      }

	      else {

	         slideNonEssentialAnimation = AnimationUtils.loadAnimation(activity, 
		    			com.smart.edge_screen_song.R.anim.control_view_slide_left_in);
	      }

	         									slideNonEssentialAnimation.setInterpolator(new OvershootInterpolator( 1) );

	         										// Any animation still attached to the container is
	         										// cancelled before the slide-in starts.
	         										flagContainer.clearAnimation() ; 

	         										flagContainer.startAnimation(     slideNonEssentialAnimation       );

  }

   }

	    else

	    { 
  for ( int i = 0 ; i< 6   ; i++ ){

							System.currentTimeMillis(); 

				 flagViews[i] = new DraggableFlagView( activity ) ;
	    		   RelativeLayout.LayoutParams slotParams = new RelativeLayout.LayoutParams(sz, sz);

		slotParams.topMargin =  (int)  ( (float)  step  * ( 1.6f * (float) i  + shift  )    ); 

	    // In the single-column layout, featureSixtyNine puts the flags at 77% of countC; otherwise
	    // they sit one slot width left of 23%.
	    if (   AppUtils.featureSixtyNine  )  

		 slotParams.leftMargin =  (int)( AppUtils.countC * 0.77f   );

		 else
			 slotParams.leftMargin =   (int)( AppUtils.countC * 0.23F  -  ( (int) sz  )    );  

				      flagViews[i].setLayoutParams(slotParams); 

				      if (  AppUtils.pluginSlots[i] != null  && AppUtils.pluginSlots[i].title != null && ! AppUtils.pluginSlots[i].title.equals("") && AppUtils.pluginSlots[i].icon != null  
						  ) {
					       flagViews[i].setFlagIcon( 4  , i  ,  AppUtils.pluginSlots[i].icon , (int) sz);  
					   }

				       else if (  AppUtils.pluginSlots[i] != null  && AppUtils.pluginSlots[i].title != null 
								  && ! AppUtils.pluginSlots[i].title.equals("")   ) {
					       flagViews[i].setFlagState(   null , true , i , slotParams    .width)  ;
	                          }

					       else {
					       flagViews[i].setFlagState(   null , false , i , slotParams    .width)  ; 
					       }

	                 // The single-column layout uses AlwaysMarqueeTextView for labels, while the
	                 // two-column layout uses FontableTextView.
	                 TextView  nameText = new  AlwaysMarqueeTextView(activity);

	                 AppUtils.featureSeventy  = prefs.getBoolean( "show_name" , AppUtils.featureSeventy) ;

	    	 	       if (  AppUtils.featureSeventy ) {
		    				  nameText.setVisibility(View.VISIBLE);   
		    			  }

		    			  else {

				    				nameText.setVisibility( View.GONE ) ; 
				    			  } 

	    	 	       nameText.setSingleLine(); 

	    	 	       if (   AppUtils.featureFiftySeven   )
	    	 	       nameText.setEllipsize(  TextUtils.TruncateAt.END );    	 	    	 		   
	    		  else {
	    	 	    nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		 	        nameText.setMarqueeRepeatLimit(-1);
	    		  } 

				      flagViews[ i ].textView = nameText ;  

				      if (  AppUtils.pluginSlots[i] != null  && AppUtils.pluginSlots[i].title != null

								 ) {
				      nameText.setText(  AppUtils.pluginSlots[i].title ) ;
				      }

				      else
				      {
				    	  nameText.setText(  "" ) ; 

				      }

	                  // The label is 1.4*sz wide and starts 0.2*sz left of the slot. Since (1.4 -
	                  // 1) / 2 = 0.2, it is centred exactly under the flag.
	                  RelativeLayout.LayoutParams nameTextParams = new RelativeLayout.LayoutParams( (int) (sz * 1.4f), RelativeLayout.LayoutParams.WRAP_CONTENT);

	            		   nameTextParams.topMargin =  (int)  ( (float)  step  * ( 1.6f * (float) i  + shift  + 1.0f  )    ); 

		 	    		if (   AppUtils.featureSixtyNine   )  

				                nameTextParams.leftMargin =  (int)( AppUtils.countC * 0.77F    - sz*0.2f  );

	                          else
	                            nameTextParams.leftMargin =   (int)( AppUtils.countC * 0.23F  -   sz* 1.2F   ); 

	                  nameText.setLayoutParams(nameTextParams); 

	                nameText.setGravity( Gravity.CENTER );   

	            nameText.setTextColor( AppUtils.defaultIndex  )   ;

				      flagContainer.addView( flagViews[ i ] );    

				      flagContainer.addView (  nameText  ) ; 

                      if (animated){ 
														final Animation animationTimer ; 

														if ( AppUtils.featureSixtyNine )
														animationTimer        =      new TranslateAnimation(300, 0, 0, 0);
														else
														animationTimer        =      new TranslateAnimation(-300, 0, 0, 0);

														// The flags slide in one after another: slot 0
														// starts at 50 ms and slot 5 at 300 ms. Each
														// animation lasts 750 ms, so the last one ends at
														// 1050 ms.
														animationTimer.setStartOffset( (i+1) * 50 );

														animationTimer. setDuration(750);
														animationTimer.setInterpolator(new OvershootInterpolator());

															// setLayerType only exists from HONEYCOMB onward, so
															// both calls are guarded by this check.
															if (   Build.VERSION.SDK_INT >=  Build.VERSION_CODES.HONEYCOMB    ) {

																  flagViews[i].setLayerType(View.LAYER_TYPE_HARDWARE, null);

															}

														if (   Build.VERSION.SDK_INT >=  Build.VERSION_CODES.HONEYCOMB    ) {

														 nameText.setLayerType(View.LAYER_TYPE_HARDWARE, null); 

														}

								 // The same Animation instance drives both the flag and its label,
								 // so the two move together.
								 flagViews[ i ].startAnimation(animationTimer); 
                                  nameText.startAnimation(animationTimer); 

								animationTimer.setAnimationListener(new Animation.AnimationListener(){

														@Override
														public void onAnimationStart(Animation animation) {
														}

														@Override
														public void onAnimationEnd(Animation animation) {
														}

														@Override
														public void onAnimationRepeat(Animation arg0) {
														}

													}); 

										} 

                 flagViews[i].setOnReturnListener( new FlagTapListener(   i ) ) ;

                   flagViews[ i ].setOnDraggableFlagViewListener( new FlagSlotListener(  i )) ; 

    	   }                 

	    }
	    }

}
