// Stands in for the interface the data-binding compiler generates for every app.
package androidx.databinding;

public interface DataBindingComponent {
}
