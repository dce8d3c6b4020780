/*
 * Implements a one-argument callback whose body is picked by caseIndex, with extra, state, target
 * and the argument cast to the types that body needs. Case 0 draws a ring-shaped progress
 * indicator, case 2 snaps a float to an integer step inside a range, cases 1 and 3 compute an
 * offset and place content through b1_2, and any other index prunes entries of a p.c0_2 whose
 * stored value differs from extra. A cast throws ClassCastException if the constructor arguments
 * do not fit the chosen case.
 */
package app.draft3

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.text.selection.e2_2
import app.text.selection.s0_2
import app.text.selection.v1_2
import j2.b1_2
import j2.c1_2
import app.theme.MsColors
import u.i1_2
import app.work.t0_2
import z0.o2
import z0.p1_2

// Several callback bodies share this class; caseIndex selects the one that runs.
internal class ComposeCallback(private val caseIndex:Int,private val extra:Int,private val state:Any,private val target:Any) : kotlin.jvm.functions.Function1<Any,Unit> { override fun invoke(arg:Any) { when(caseIndex) { 0 -> { val tk=state as MsColors; val tr=target as o2<*>; val scope=arg as DrawScope
        // The stroke is 6dp in pixels, and half of it insets the arc so the stroke's outer edge
        // stays on the canvas: a 12px stroke on a 200px canvas gives a 188px arc box at offset 6.
        val stroke=with(scope){ 6.dp.toPx() }
        val inset=stroke / 2f
        val sz=Size(scope.size.width - inset*2f, scope.size.height - inset*2f)
        // An extra of 75 or more switches the arc to the good colour.
        val col = if (extra >= 75) tk.good else tk.accent
        scope.drawArc(color=tk.line, startAngle=-90f, sweepAngle=360f, useCenter=false, topLeft=Offset(inset,inset), size=sz, style=Stroke(width=stroke))
        // Both arcs start at -90 degrees, the top, and the background ring is drawn first;
        // tr.value scales the sweep, so 0.25 draws a quarter circle clockwise.
        scope.drawArc(color=col, startAngle=-90f, sweepAngle=((tr.value as Number).toFloat() * 360f), useCenter=false, topLeft=Offset(inset,inset), size=sz, style=Stroke(width=stroke, cap=StrokeCap.Round))
              } 1 -> {
                val scroll=state as e2_2; val tc=target as c1_2
                val sc=arg as b1_2
                val cursorRect=s0_2.i(sc, scroll.c, scroll.d, (scroll.e.invoke() as v1_2?)?.a, false, tc.f)
                scroll.b.a(t0_2.Vertical, cursorRect, extra, tc.g)
                // Content is placed at the negated, rounded scroll.b.a.h(), so a value of 12.6
                // places it at -13.
                b1_2.j(sc, tc, 0, Math.round(-scroll.b.a.h()))
              } 2 -> {
                val range=state as IntRange; val onChange=target as (Int) -> Unit
                val raw=arg as Float; val first=range.first; val steps=extra
                // Truncates to a whole number of steps above range.first: with first 0, steps 5
                // and raw 17.4 the result is 15; with extra 0 the product is always 0, so the
                // result is first.
                val stepped=(((raw - first)/steps).toInt())*steps + first
                // Clamping keeps results below first or past last inside the range before onChange
                // sees them.
                onChange(stepped.coerceIn(range))
              } 3 -> {
                val scrollNode=state as i1_2; val tp2=target as c1_2
                val sc2=arg as b1_2
                val overflow=scrollNode.t.a.h().coerceAtLeast(0)
                // The offset is the non-negative overflow capped at extra, then negated: overflow
                // 40 and extra 30 give -30.
                val offset=-(if(overflow>extra) extra else overflow)
                val vertical=scrollNode.u
                // f is reset right after the call, so it is true only while b1_2.m runs.
                sc2.f=true
                b1_2.m(sc2, tp2, if(vertical) 0 else offset, if(vertical) offset else 0)
                sc2.f=false
              } else -> { val scopeImpl=state as p1_2; val instances=target as p.c0_2<*>; val composition=arg
                // Pruning runs only when the scope's e equals extra, the map is still the scope's
                // f and the composition is an x_2.
                if(scopeImpl.e == extra && instances == scopeImpl.f && composition is z0.x_2){
                  // Walk the occupied slots of the map and drop entries recorded under an older token
                  val metadata=instances.a
                  val lastIndex=metadata.size - 2
                  if(lastIndex >= 0){
                    var i=0
                    while(true){
                      var slot=metadata[i]
                      if((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L){
                        // count is 8 for every word before lastIndex and 7 when i equals
                        // lastIndex; with lastIndex 2, words 0 and 1 give 8.
                        val count=8 - ((i - lastIndex).inv() ushr 31)
                        for(j in 0 until count){
                          if((0xffL and slot) < 128L){
                            // Each byte of slot maps to index i*8+j, so word 2, byte 3 is index
                            // 19; slot shifts right 8 bits after each byte.
                            val index=(i shl 3) + j
                            val instance=instances.b[index]
                            val stale=instances.c[index] != extra
                            if(stale){
                              // A stale instance is passed with the scope to v0; an e0_2 instance
                              // also goes to w0 on composition.o when observations no longer
                              // contain it, and to scopeImpl.g when g is set.
                              val observations=composition.l
                              wa.d_2.v0(observations, instance, scopeImpl)
                              if(instance is z0.e0_2<*>){
                                if(!observations.c(instance)){
                                  wa.d_2.w0(composition.o, instance)
                                }
                                scopeImpl.g?.k(instance)
                              }
                            }
                            if(stale){
                              // The stale entry leaves the map only after those calls, while
                              // instances.b still holds it.
                              instances.g(index)
                            }
                          }
                          slot=slot shr 8
                        }
                        // A word scanned with fewer than 8 bytes is the last one, so the walk
                        // ends.
                        if(count != 8) break
                      }
                      if(i == lastIndex) break
                      i++
                    }
                  }
                } } } } }
