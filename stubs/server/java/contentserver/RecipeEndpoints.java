/* Content server replacement (see ContentServer): the legacy recipe book (grid.php and its neighbours). */
package contentserver;

final class RecipeEndpoints {
    private RecipeEndpoints() {
    }

    static void register(ContentServer.Routes routes, Data data) {
    }
}
