/* Content server replacement (see ContentServer): the calorie tracker's food database and the AI food answers. */
package contentserver;

final class CalorieEndpoints {
    private CalorieEndpoints() {
    }

    static void register(ContentServer.Routes routes, Data data) {
    }
}
